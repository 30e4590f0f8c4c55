/*
 * Every field has a default, so Campus() is an empty entry.
 */
package mb.android.kits.sccrm.checkin.net.response

data class Campus(
    val id: Int = 0,
    val name: String = ""
)
