/*
 * Converts a V3 content entry into a Giving content type with one giving tab for each recognised
 * tab entry. The parent entry is passed to mapTab along with each tab because the Special tab
 * reads its donation category id from the parent rather than from the tab. As a result, every
 * Special tab in one entry shares the same id. Unrecognised tabType values map to null and are
 * dropped.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.GivingTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PageGivingMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Giving {
        return ContentType.Giving(
            displayOrder = content.displayOrder,
            givingTabs = content.tabs.mapNotNull { tab -> mapTab(tab, content) }
        )
    }

    /**
     * Giving and Scheduled tabs carry a title and formId, while History carries only a title. Any
     * other result of GivingTabType.fromInt falls through to null.
     */
    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab, parent: ConfigV3Response.Page.ContentSection.Content): TabType.GivingTab? {
        return when (GivingTabType.fromInt(content.tabType)) {
            GivingTabType.Giving -> TabType.GivingTab.Give(
                title = content.title,
                formId = content.formId
            )
            GivingTabType.History -> TabType.GivingTab.History(
                title = content.title
            )
            GivingTabType.Special -> TabType.GivingTab.Special(
                title = content.title,
                specialDonationCategoryId = parent.specialDonationCategoryId
            )
            GivingTabType.Scheduled -> TabType.GivingTab.Scheduled(
                title = content.title,
                formId = content.formId
            )
            else -> null
        }
    }
}
