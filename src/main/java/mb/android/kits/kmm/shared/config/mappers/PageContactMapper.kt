/*
 * Converts a V3 content entry into a Contact content type whose tabs are built from the entry's
 * tab list. Each tab's integer tabType is resolved through ContactTabType.fromInt, and Contact and
 * Prayer tabs keep their title and formId. mapNotNull drops tabs of any other type, so the result
 * may have fewer tabs than the input, or none, with the survivors in input order.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.ContactTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PageContactMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Contact {
        return ContentType.Contact(
            displayOrder = content.displayOrder,
            tabs = content.tabs.mapNotNull { tab -> mapTab(tab) }
        )
    }

    /**
     * Returns null for any fromInt result other than Contact or Prayer, and the caller filters
     * that null out.
     */
    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab): TabType.ContactTab? {
        return when (ContactTabType.fromInt(content.tabType)) {
            ContactTabType.Contact -> TabType.ContactTab.Contact(
                title = content.title,
                formId = content.formId
            )
            ContactTabType.Prayer -> TabType.ContactTab.Prayer(
                title = content.title,
                formId = content.formId
            )
            else -> null
        }
    }
}
