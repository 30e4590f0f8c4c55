/*
 * Maps tap codes 1 to 4 to values; unmatched codes, such as 0, yield None.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class TapType(val tapType: Int) {
    None(1), Page(2), Form(3), Url(4);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.tapType == value } ?: None
    }
}
