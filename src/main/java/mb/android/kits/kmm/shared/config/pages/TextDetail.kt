package mb.android.kits.kmm.shared.config.pages

/**
 * A text and its color string. isValid is false when either is empty.
 */
data class TextDetail(
    val text: String,
    val color: String,
    val isValid: Boolean
)
