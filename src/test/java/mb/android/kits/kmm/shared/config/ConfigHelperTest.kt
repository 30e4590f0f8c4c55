/*
 * Parses a sample config from the test resources with ConfigHelper.getConfig and checks what it
 * builds: the menu, the pages with their content sections, and the settings. getConfig returns
 * null in two ways. Malformed JSON passes the exception to the callback, while JSON that parses
 * but fails validation gives null without calling it. Unknown content and tab codes are dropped,
 * and unknown theme, style and platform values fall back to defaults. minimalJson builds the
 * smallest valid config, so single settings can be varied.
 */
package mb.android.kits.kmm.shared.config

import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType
import mb.android.kits.kmm.shared.config.model.BaseColorTheme
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.model.MenuStyle
import mb.android.kits.kmm.shared.config.model.content.ContentSize
import mb.android.kits.kmm.shared.config.model.content.DarkenLevel
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Layout
import mb.android.kits.kmm.shared.config.pages.TabType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ConfigHelperTest {

    /**
     * Loaded from the test classpath; !! fails at once if the resource is missing.
     */
    private val json = javaClass.getResource("/kmm-config.json")!!.readText()
    /**
     * The callback throws, so a parse failure of the sample fails each test at construction
     * instead of giving null.
     */
    private val config = ConfigHelper().getConfig(json) { throw AssertionError("unexpected error", it) }!!

    /** A config with only what validation requires: an organization, two colors, a menu and a page. */
    private fun minimalJson(settings: String) = """{"data": {"settings": $settings,
        "menu": [{"title": "Home", "subType": "p"}], "pages": [{"id": "p"}]}}"""

    @Test
    fun menuItemsKeepJsonOrderAndTakeTheTypeOfThePageTheyOpen() {
        val items = config.menu.menuItems
        // Items keep JSON order, including those whose page is missing or unknown.
        assertEquals(listOf("Home", "Give", "Groups", "Watch", "Gone", "Odd"), items.map { it.title })
        assertEquals(listOf("home", "give", "groups", "discover", "no-such-page", "odd"), items.map { it.pageId })
        assertEquals(listOf("home", "gift", "users", "play", "x", "x"), items.map { it.icon })
        // A page without a known content, or no page at all, makes the item Unknown.
        assertEquals(
            listOf(MenuItemType.Page, MenuItemType.Giving, MenuItemType.Groups, MenuItemType.Discover,
                MenuItemType.Unknown, MenuItemType.Unknown),
            items.map { it.menuItemType }
        )
        assertEquals("Give", config.getMenuItemByPageIdOrNull("give")?.title)
    }

    @Test
    fun pagesCarryTheirSectionsAndContents() {
        assertEquals(listOf("home", "give", "groups", "discover", "odd"), config.pages.map { it.id })
        val home = config.getPageByIdOrNull("home")!!
        assertEquals("Welcome", home.contentSections.single().name)

        // The destructuring needs at least three contents in the section.
        val (text, video, banner) = home.contentSections.single().contents
        text as ContentType.Text
        // Text colors are theme codes: 2 is the accent, 3 the primary text color.
        assertEquals("Hello", text.header.text)
        // The resolved colors are the accent and primaryText values checked in the settings test.
        assertEquals("#FF8800", text.header.color)
        assertEquals(ContentSize.Large, text.header.textSize)
        assertEquals("#202020", text.text.color)
        assertEquals(TapType.Page, text.tap.tapType)
        assertEquals("give", text.tap.tapDestination)
        // Compared as a whole value: the URL, a flag and an empty string.
        assertEquals(ContentType.Video("https://youtube.com/v/abc", true, ""), video)
        // Both casts fail if the banner carries another layout.
        val layout = (banner as ContentType.Banner).layout as Layout.Banner.BannerWithText
        assertEquals(DarkenLevel.Dark, layout.darkenSetting)
        assertEquals("#FFFFFF", layout.text.color)

        // The giving tabs keep JSON order.
        assertEquals(ContentType.Giving(1, listOf(
            TabType.GivingTab.Give("Give", "form-1"),
            TabType.GivingTab.History("History"),
            TabType.GivingTab.Special("Special", "cat-9")
        )), config.getGivingFromPageIdOrNull("give"))
        assertEquals(listOf(TabType.GroupsTab.MyGroups("Mine", true), TabType.GroupsTab.AllGroups("All", false)),
            config.getGroupsFromPageIdOrNull("groups")?.groupsTabs)
        val sermons = config.getDiscoverSermonsFromPageIdOrNull("discover")!!
        assertEquals(FeaturedType.Featured, sermons.featuredMode.featuredType)
        assertEquals("sermon-5", sermons.featuredMode.id)
        assertEquals("events-cat", config.getDiscoverEventsFromPageIdOrNull("discover")?.formCategoryId)
    }

    @Test
    fun settingsCarryTheAppPlatformAndAppearanceColors() {
        val settings = config.settings
        assertEquals("#FF8800", settings.appearance.colorScheme.accent)
        assertEquals("#1E88E5", settings.appearance.colorScheme.action)
        assertEquals("#202020", settings.appearance.textColor.primaryText)
        assertEquals("#707070", settings.appearance.textColor.secondaryText)
        assertEquals(BaseColorTheme.Dark, settings.appearance.style.theme)
        assertEquals(MenuStyle.Tiled, settings.appearance.menuStyle.style)
        assertEquals(PlatformType.PARISHSOFT, settings.platform.type)
        assertEquals("https://login.example/", settings.platform.loginUrl)
        assertEquals("org-7", settings.app.organizationId)
        assertEquals("grace", settings.app.sccrmSubdomain)
        assertEquals(42, settings.app.etChurchId)
        assertTrue(settings.app.chmsCheckInEnabled)
        assertTrue(settings.sccrmActive())
        // raw keeps the exact input text.
        assertEquals(json, config.raw)
    }

    @Test
    fun unknownCodesAreDroppedOrGetTheirDefaults() {
        // Unknown content type (8) and tab type (9) are left out.
        assertTrue(config.getPageByIdOrNull("odd")!!.contentSections.single().contents.isEmpty())
        assertEquals(3, config.getGivingFromPageIdOrNull("give")!!.givingTabs.size)
        // An unknown theme color code (9) gives an empty color and an invalid text.
        val text = config.pages[0].contentSections[0].contents[0] as ContentType.Text
        assertEquals("", text.subHeader.color)
        assertFalse(text.subHeader.isValid)

        // Style 7 is not a known theme, so it falls back to Light; with no menu style or platform,
        // the defaults are Bottom and AMPLIFY.
        val minimal = ConfigHelper().getConfig(minimalJson("""{"app": {"organizationId": "o"},
            "appearance": {"colorScheme": {"accent": "#111111", "action": "#222222"}, "style": 7}}"""))!!
        assertEquals(BaseColorTheme.Light, minimal.settings.appearance.style.theme)
        assertEquals(MenuStyle.Bottom, minimal.settings.appearance.menuStyle.style)
        assertEquals(PlatformType.AMPLIFY, minimal.settings.platform.type)
        assertNull(minimal.settings.app.logoURL)
        // With no sccrm settings, sccrmActive is false.
        assertFalse(minimal.settings.sccrmActive())
        // Page "p" has no contents, so its menu item is Unknown.
        assertEquals(MenuItemType.Unknown, minimal.menu.menuItems.single().menuItemType)
    }

    @Test
    fun malformedJsonGivesNullAndReachesTheErrorCallback() {
        var error: Throwable? = null
        // The truncated JSON fails to parse, and the exception reaches the callback.
        assertNull(ConfigHelper().getConfig("""{"data": {"menu": [""") { error = it })
        assertNotNull(error)
    }

    @Test
    fun configFailingValidationGivesNullWithoutCallingBack() {
        var error: Throwable? = null
        // No action color.
        val config = ConfigHelper().getConfig(minimalJson("""{"app": {"organizationId": "o"},
            "appearance": {"colorScheme": {"accent": "#111111"}}}""")) { error = it }
        assertNull(config)
        // A validation failure is not reported through the callback.
        assertNull(error)
    }
}
