/*
 * Maps codes 1 and 2 to light or dark themes; any other code yields Light.
 */
package mb.android.kits.kmm.shared.config.model

enum class BaseColorTheme(val value: Int) {
    Light(1),
    Dark(2);
    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Light
    }
}
