package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.content.ContentSize

/**
 * A [TextDetail] with the size it is shown in.
 */
data class TextDetailWithSize(
    val text: String,
    val color: String,
    val textSize: ContentSize,
    val isValid: Boolean
)
