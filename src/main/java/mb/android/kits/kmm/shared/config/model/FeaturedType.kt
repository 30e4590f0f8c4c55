/*
 * Maps codes to latest or featured listings with labels; unknown codes fall back to Latest, so
 * getDisplayName(7) returns "Latest".
 */
package mb.android.kits.kmm.shared.config.model

enum class FeaturedType(val featured: Int, val displayName: String) {
    Latest(1, "Latest"),
    Featured(2, "Featured");

    companion object {
        fun fromInt(value: Int) = values().firstOrNull { it.featured == value } ?: Latest
        fun getDisplayName(value: Int) = fromInt(value).displayName
    }
}
