/*
 * Maps integer alignment codes 1 to 3 to values; unmatched codes yield Left.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class ContentAlign (val orientation: Int) {
    Left(1), Center(2), Right(3);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.orientation == value } ?: Left
    }
}
