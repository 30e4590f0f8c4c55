/*
 * Turns each incoming person into an ordered map of date entries keyed by label and passes it to
 * the wrapped collector. Birth, death and baptism come first, then configured date fields when the
 * feature flag is on. Entries with an empty selectedDate are dropped, and a null person emits an
 * empty map.
 */
package com.norrevex.genesisapp.people

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.utils.getString
import kotlinx.coroutines.flow.FlowCollector
import mb.android.kits.sccrm.directory.net.response.PersonData

class SpecialMapCollector(private val collector: FlowCollector<LinkedHashMap<String, PersonDateItem>>) :
    FlowCollector<PersonData?> {
    override suspend fun emit(value: PersonData?) {
        // Configured fields are sorted by order, blank values skipped, and keyed by dateId. A
        // dateId equal to a fixed label replaces that entry, and fields without a dateId share the
        // empty key, so the last one wins.
        val dateList = value?.let { person ->
            LinkedHashMap(
                listOf(
                    Pair(R.string.birthDate, person.dateBirth),
                    Pair(R.string.death, person.dateDied),
                    Pair(R.string.baptism, person.dateBaptism)
                )
                    .associateBy({ getString(it.first) }, {
                        // Each fixed date uses its localized string as both id and label.
                        PersonDateItem.mapDate(
                            getString(it.first),
                            getString(it.first),
                            it.second
                        )
                    })
                    .toMap()
                        +
                if (RuntimeBehavior.isFeatureEnabled(FeatureFlag.ENHANCE_PROFILE_CONFIGURED_DATE)) {
                    (value?.dateFieldData)
                        ?.sortedWith(DateFieldOrderComparator())
                        ?.filter { !it.value.isNullOrBlank() }
                        ?.map { dateFieldData ->
                            PersonDateItem.mapDate(
                                dateFieldData.key,
                                dateFieldData.label,
                                dateFieldData.value
                            )
                        }
                        ?.associateBy({ it.dateId ?: "" }, { it })
                        ?.toMap()
                } else {
                    emptyMap()
                }.orEmpty()
            )
        }.orEmpty().filter { !it.value.selectedDate.isNullOrEmpty() }.toMap()
        collector.emit(LinkedHashMap(dateList))
    }
}
