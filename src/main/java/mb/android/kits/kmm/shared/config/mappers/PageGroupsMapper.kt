/*
 * Converts a V3 content entry into a Groups content type, mapping each tab entry to a MyGroups or
 * AllGroups tab by resolving its integer tabType with GroupsTabType.fromInt. mapNotNull drops tabs
 * that resolve to neither, so groupsTabs keeps only the recognised tabs, in input order, and may
 * be empty.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.model.modules.GroupsTabType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType

class PageGroupsMapper {
    fun mapFromV3Response(content: ConfigV3Response.Page.ContentSection.Content): ContentType.Groups {
        return ContentType.Groups(
            displayOrder = content.displayOrder,
            groupsTabs = content.tabs.mapNotNull { tab -> mapTab(tab) }
        )
    }

    /**
     * Only the tab's title and groupFinder are read; its formId is not used here.
     */
    private fun mapTab(content: ConfigV3Response.Page.ContentSection.Content.Tab): TabType.GroupsTab? {
        // Both tab kinds copy the tab's groupFinder field. Any other tabType returns
        // null.
        return when (GroupsTabType.fromInt(content.tabType)) {
            GroupsTabType.MyGroups -> TabType.GroupsTab.MyGroups(
                title = content.title,
                groupFinder = content.groupFinder
            )
            GroupsTabType.AllGroups -> TabType.GroupsTab.AllGroups(
                title = content.title,
                groupFinder = content.groupFinder
            )
            else -> null
        }
    }
}
