/*
 * Builds the app menu from the V3 menu list, using already-mapped pages to decide what kind of
 * screen each menu item opens. Each menu entry's subType serves both as the item's pageId and as
 * the key looked up among the pages. The pages must therefore be mapped first, as
 * ProjectConfigPagesMapper does, and passed in. Items keep the V3 list order, and displayOrder is
 * copied rather than used for sorting.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.ConfigV3Response
import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Page

class ProjectConfigMenuMapper {
    fun mapFromV3Response(v3Response: ConfigV3Response, pages: List<Page>): Menu {
        return mapMenu(v3Response, pages)
    }

    private fun mapMenu(v3Response: ConfigV3Response, pages: List<Page>): Menu {
        return Menu(
            menuItems = v3Response.menu.map {
                Menu.MenuItem(
                    displayOrder = it.displayOrder,
                    title = it.title,
                    pageId = it.subType,
                    menuItemType = getMenuItemType(it.subType, pages),
                    icon = it.icon
                )
            }
        )
    }

    /**
     * Takes the first content of the first section that has any content, on the first page whose
     * id equals pageId. For example, a page whose first section is empty and whose second section
     * starts with Giving gives Giving. A missing page, or a page with no contents at all, gives
     * Unknown. Layout blocks such as Banner, Text or Video give Page, and both Discover kinds
     * share Discover.
     */
    private fun getMenuItemType(pageId: String, pages: List<Page>): Menu.MenuItemType {
        return when (pages.firstOrNull { it.id == pageId }?.contentSections?.flatMap { it.contents }?.firstOrNull()) {
            null -> Menu.MenuItemType.Unknown
            is ContentType.Attendance -> Menu.MenuItemType.Attendance
            is ContentType.Calendar -> Menu.MenuItemType.Calendar
            is ContentType.Contact -> Menu.MenuItemType.Contact
            is ContentType.DiscoverEvents -> Menu.MenuItemType.Discover
            is ContentType.DiscoverSermons -> Menu.MenuItemType.Discover
            is ContentType.Events -> Menu.MenuItemType.Events
            is ContentType.Giving -> Menu.MenuItemType.Giving
            is ContentType.Groups -> Menu.MenuItemType.Groups
            is ContentType.Interactions -> Menu.MenuItemType.Interactions
            is ContentType.ServicePlanning -> Menu.MenuItemType.ServicePlanning
            is ContentType.StudioC -> Menu.MenuItemType.StudioC
            is ContentType.People -> Menu.MenuItemType.People
            is ContentType.Sermons -> Menu.MenuItemType.Sermons
            is ContentType.CheckIn -> Menu.MenuItemType.Checkin
            is ContentType.MassContact -> Menu.MenuItemType.MassContact
            is ContentType.Banner -> Menu.MenuItemType.Page
            is ContentType.Divider -> Menu.MenuItemType.Page
            is ContentType.LinkButton -> Menu.MenuItemType.Page
            is ContentType.Video -> Menu.MenuItemType.Page
            is ContentType.Text -> Menu.MenuItemType.Page
            is ContentType.TextWithImage -> Menu.MenuItemType.Page
        }
    }
}
