/*
 * Converts every V3 page into a Page, keeping pages and sections in response order. Each content
 * entry is translated by a per-type mapper chosen from its integer contentType. A fresh mapper is
 * created for every entry, and Settings is passed only to the custom text and text-with-image
 * mappers. Entries with an unlisted contentType are dropped, so a section can end up empty. A page
 * whose contents are all dropped then gets Unknown as its menu item type in
 * ProjectConfigMenuMapper.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Page
import mb.android.kits.kmm.shared.config.settings.Settings

class ProjectConfigPagesMapper {
    fun mapFromV3Response(v3ResponsePages: ConfigV3Response, settings: Settings): List<Page> {
        return v3ResponsePages.pages.map {
            Page(
                id = it.id,
                name = it.name,
                contentSections = it.contentSections.map {
                    Page.ContentSection(
                        id = it.id,
                        name = it.name,
                        displayOrder = it.displayOrder,
                        contents = it.contents.mapNotNull { content ->
                            mapContent(content, settings)
                        }
                    )
                }
            )
        }
    }

    private fun mapContent(content: ConfigV3Response.Page.ContentSection.Content, settings: Settings): ContentType? {
        // Codes 2 to 16 and 100 to 107 each select one mapper. Gaps such as 1, 6 and 8, and any
        // other value, fall to else and return null, which mapNotNull then removes from the
        // section.
        return when (content.contentType) {
            2 -> PageSermonsMapper().mapFromV3Response(content)
            3 -> PageGivingMapper().mapFromV3Response(content)
            4 -> PageEventsMapper().mapFromV3Response(content)
            5 -> PageContactMapper().mapFromV3Response(content)
            7 -> PageCheckInMapper().mapFromV3Response(content)
            9 -> PagePeopleMapper().mapFromV3Response(content)
            10 -> PageCalendarMapper().mapFromV3Response(content)
            11 -> PageGroupsMapper().mapFromV3Response(content)
            12 -> PageInteractionsMapper().mapFromV3Response(content)
            13 -> PageServicePlanningMapper().mapFromV3Response(content)
            14 -> PageStudioCMapper().mapFromV3Response(content)
            15 -> PageAttendanceMapper().mapFromV3Response(content)
            16 -> PageMassContactMapper().mapFromV3Response(content)
            100 -> PageDiscoverEventsMapper().mapFromV3Response(content)
            101 -> PageDiscoverSermonsMapper().mapFromV3Response(content)
            102 -> PageCustomDividerMapper().mapFromV3Response(content)
            103 -> PageCustomVideoMapper().mapFromV3Response(content)
            104 -> PageCustomTextMapper().mapFromV3Response(content, settings)
            105 -> PageCustomTextWithImageMapper().mapFromV3Response(content, settings)
            106 -> PageCustomLinkButtonMapper().mapFromV3Response(content)
            107 -> PageCustomBannerMapper().mapFromV3Response(content)
            else -> null
        }
    }
}
