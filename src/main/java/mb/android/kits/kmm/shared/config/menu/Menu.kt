/*
 * Holds the menu's items, each pairing a display order, title, page id, icon string and one type
 * from a closed set that includes an Unknown type.
 */
package mb.android.kits.kmm.shared.config.menu

data class Menu(
    val menuItems: List<MenuItem>
) {
    /**
     * Sealed, so a when over item types can be exhaustive without an else branch; each type is a
     * singleton object.
     */
    sealed class MenuItemType {
        object Attendance : MenuItemType()
        object Calendar : MenuItemType()
        object Checkin : MenuItemType()
        object Contact : MenuItemType()
        object Discover : MenuItemType()
        object Events : MenuItemType()
        object Giving : MenuItemType()
        object Groups : MenuItemType()
        object Interactions : MenuItemType()
        object MassContact : MenuItemType()
        object Messages : MenuItemType()
        object Page : MenuItemType()
        object People : MenuItemType()
        object Profile : MenuItemType()
        object Sermons : MenuItemType()
        object ServicePlanning : MenuItemType()
        object StudioC : MenuItemType()
        object Unknown : MenuItemType()
    }

    /**
     * The display order is carried as given, and nothing here sorts the list by it.
     */
    data class MenuItem(
        val displayOrder: Int,
        val title: String,
        val pageId: String,
        val menuItemType: MenuItemType,
        val icon: String
    )
}
