/*
 * Maps integer layout codes to layouts; unmatched codes, such as 3, yield List.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class LayoutType (val type: Int) {
    List(1), Grid(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.type == value } ?: List
    }
}
