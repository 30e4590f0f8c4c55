/*
 * Maps integer shape codes to crop styles; unmatched codes yield Rectangle, not Circle.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class CropStyle (val shape: Int) {
    Circle(1), Rectangle(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.shape == value } ?: Rectangle
    }
}
