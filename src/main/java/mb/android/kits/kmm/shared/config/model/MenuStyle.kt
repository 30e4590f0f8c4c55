/*
 * Maps codes 1 to 3 to menu layouts; any other code yields Bottom.
 */
package mb.android.kits.kmm.shared.config.model

enum class MenuStyle(val style: Int) {
    Bottom(1),
    SlideOut(2),
    Tiled(3);
    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.style == value } ?: Bottom
    }
}
