/*
 * Maps integer link codes to link styles; unmatched codes fall back to Link.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class LinkType (val linkType: Int) {
    Link(1), Button(2);

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.linkType == value } ?: Link
    }
}
