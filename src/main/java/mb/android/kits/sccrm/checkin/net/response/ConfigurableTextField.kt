/*
 * Describes one form field that can be passed between Android components as a Parcelable: a key, a
 * label, a text or dropdown type, and its configuration item.
 */
package mb.android.kits.sccrm.checkin.net.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigurableTextField(
    val fieldKey: String = "",
    val fieldType: FieldType = FieldType.TEXT,
    val fieldLabel: String = "",
    val textFieldData: Metadata.ConfigurableItem = Metadata.ConfigurableItem(),
    var selectedFieldValue: String? = null
) : Parcelable {

    enum class FieldType {
        TEXT,
        DROPDOWN
    }
}
