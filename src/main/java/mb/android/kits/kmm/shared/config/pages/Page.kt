package mb.android.kits.kmm.shared.config.pages

/**
 * A page of the app: its sections in config order, each holding the contents that could be
 * mapped (contents of unknown types are left out).
 */
data class Page(
    val id: String,
    val name: String,
    val contentSections: List<ContentSection>
) {
    data class ContentSection(
        val id: String,
        val name: String,
        val displayOrder: Int,
        val contents: List<ContentType>
    )
}
