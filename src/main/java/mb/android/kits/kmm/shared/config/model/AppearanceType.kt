/*
 * Maps style codes 1 and 2 to appearances; any other code yields Button.
 */
package mb.android.kits.kmm.shared.config.model

enum class AppearanceType(val style: Int) {
    Link(1),
    Button(2);
    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.style == value } ?: Button
    }
}
