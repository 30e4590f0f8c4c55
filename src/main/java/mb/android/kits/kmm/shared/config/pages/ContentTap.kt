package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.content.TapType

/**
 * What a tap on a content opens: a page id, form id or URL in [tapDestination], by [tapType].
 */
data class ContentTap(
    val tapType: TapType,
    val tapDestination: String?
)
