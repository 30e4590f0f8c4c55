/*
 * Converts a V3 content entry into a People content type whose tabs come from the entry's tab
 * list. Only tabs whose tabType resolves to AllMembers survive, each carrying just its title.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.PeopleTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PagePeopleMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.People {
        return ContentType.People(
            displayOrder = content.displayOrder,
            peopleTabs = content.tabs.mapNotNull { tab -> mapTab(tab) }
        )
    }

    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab): TabType.PeopleTab? {
        // The when has branches for AllMembers and null and no else, so it is exhaustive only
        // while PeopleTabType has that single value. Adding a value stops this from compiling
        // until a branch is added for it.
        return when (PeopleTabType.fromInt(content.tabType)) {
            PeopleTabType.AllMembers -> TabType.PeopleTab.AllMembers(
                title = content.title
            )
            null -> null
        }
    }
}
