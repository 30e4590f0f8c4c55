/*
 * Maps integer size codes to sizes; unmatched codes, such as 0, yield Medium.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class ContentSize (val size: Int) {
    Small(1), Medium(2), Large(3);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.size == value } ?: Medium
    }
}
