/*
 * Turns each PersonData from an upstream flow into an ordered map of ConfigurableTextField built
 * from the person's text-field data, and emits that map to the wrapped collector. A null person or
 * a null field list gives an empty map, so downstream receives a map for every upstream value.
 */
package com.norrevex.genesisapp.people

import kotlinx.coroutines.flow.FlowCollector
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.directory.net.response.PersonData

class ConfigurableTextFieldsCollector(private val collector: FlowCollector<LinkedHashMap<String, ConfigurableTextField>>) :
    FlowCollector<PersonData?> {
    override suspend fun emit(value: PersonData?) {

        // Non-blank text fields of the person, keyed by field key in sorted order
        collector.emit(value?.textFieldData?.sortedBy { it.order }
            ?.filterNot { it.value.isNullOrBlank() }
            ?.map {
                val flatValue: String? = it.value
                // A missing key becomes the empty string, so several keyless fields share one map
                // entry, and associateBy keeps the last of them.
                val fieldKey = it.key ?: ""
                val fieldLabel = it.label ?: ""
                // The isTextField flag decides both the enum type here and the matching type
                // string in the metadata below.
                val fieldType = if (it.isTextField) ConfigurableTextField.FieldType.TEXT
                else ConfigurableTextField.FieldType.DROPDOWN

                ConfigurableTextField(
                    fieldKey,
                    fieldType,
                    fieldLabel,
                    Metadata.ConfigurableItem(
                        if (it.isTextField) "TEXT" else "DROPDOWN",
                        it.options,
                        it.order
                    ),
                    flatValue
                )
            }
            ?.associateBy { it.fieldKey }
            ?.toMap(LinkedHashMap()) ?: LinkedHashMap())
    }
}
