/*
 * Process-wide cache of the parsed project config and the theme objects derived from it.
 * loadProjectConfig parses a mock config if one exists, falls back to the raw JSON saved in shared
 * preferences, and on success rebuilds the colors, drawables and FmsAppearance. The getters load
 * lazily on first use. If no config can be loaded, projectConfig resets the app and returns a
 * config parsed from an empty string. The menu helpers take the visible items from MenuHelper and
 * append fixed module entries after them.
 */
package com.norrevex.genesisapp.models

import com.norrevex.fmskit.FmsAppearance
import com.norrevex.fmskit.FmsAppearanceHolder
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.shared.FlavorSpecific
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.kmm.shared.config.ProjectConfig
import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItem
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType

object Config {
    private var _projectConfig: ProjectConfig? = null
    private var _themeColors: ThemeColors? = null
    private var _themeDrawables: ThemeDrawables? = null

    val FORM_CATEGORY_ID = "00000003-b1e5-4001-8f82-e56bda04af82"

    private var fmsAppearance: FmsAppearance? = null

    /**
     * Loads the config on first use; a config must be loadable at that point, otherwise
     * fmsAppearance is still null and the !! throws.
     */
    val fmsAppearanceHolder = object : FmsAppearanceHolder {
        override fun getAppearance(): FmsAppearance {
            if (fmsAppearance == null) {
                loadProjectConfig()
            }

            return fmsAppearance!!
        }
    }

    val projectConfig: ProjectConfig
        get() {
            if (_projectConfig == null) {
                loadProjectConfig()
            }

            // Parsing failed from both sources: the app is cleared and reset, and the getter still
            // returns whatever ConfigHelper builds from an empty string, asserted non-null.
            if (_projectConfig == null) {
                exitOutOfLoadedChurchConfig()
                _projectConfig = ConfigHelper().getConfig("")!! // empty church config
            }

            return _projectConfig!!
        }

    val themeColors: ThemeColors
        get() {
            // Built once on demand; loadProjectConfig replaces it whenever a config loads, so
            // colors follow a newly stored config.
            if (_themeColors == null) {
                _themeColors = ThemeColors(projectConfig.settings.appearance)
            }

            return _themeColors!!
        }

    val themeDrawables: ThemeDrawables
        get() {
            if (_themeDrawables == null) {
                _themeDrawables = ThemeDrawables(projectConfig.settings.appearance)
            }

            return _themeDrawables!!
        }

    /**
     * Resolves the page id saved in preferences; an empty or unknown id falls back to the first
     * visible item, so there must be at least one visible item.
     */
    val currentMenuItem: MenuItem
        get() {
            val visibleMenuItems = getSortedMenuWithoutUnknownItems(MenuHelper.shouldShowPeopleModule())

            val menuItem = projectConfig.getMenuItemByPageIdOrNull(currentMenuId)
                ?: visibleMenuItems[0]

            return menuItem
        }
    
    /**
     * Returns MenuHelper.visibleItems() as is; keepPeople does not affect the result.
     */
    fun getSortedMenuWithoutUnknownItems(keepPeople: Boolean) : List<MenuItem> {
        return MenuHelper.visibleItems()
    }

    /**
     * New entries take display orders after the last item. Example: last order 5 with check-in
     * enabled gives Check-in 6, Profile 7, Messages 8; with check-in disabled, Profile 6 and
     * Messages 7.
     */
    fun getSortedMenuWithModules(keepPeople: Boolean) : List<MenuItem> {
        val menu = getSortedMenuWithoutUnknownItems(keepPeople).toMutableList()

        // An empty menu is returned as is, without the module entries, because there is no display
        // order to continue from.
        val lastOrDisplayOrder = menu.lastOrNull()?.displayOrder ?: return menu

            var offset = 0

            //check in
            if(projectConfig.settings.app.chmsCheckInEnabled){
                offset++
                menu.add(MenuItem(lastOrDisplayOrder + offset, "Check-in", "", MenuItemType.Checkin, "map_marker_alt"))
            }

            //profile
            offset++
            menu.add(MenuItem(lastOrDisplayOrder + offset, "Profile", "", MenuItemType.Profile, "user_circle"))

            //inbox/messages
            offset++
            menu.add(MenuItem(lastOrDisplayOrder + offset, "Messages", "", MenuItemType.Messages, "envelope"))
        return menu
    }

    fun loadProjectConfig() {
        // Must run before reading mockConfig so that a mock config, when one applies, exists by
        // the next line.
        MockConfig.initMockConfigIfNeeded()

        val mockConfig = MockConfig.mockConfig

        // When there is no mock config, this assigns null and discards any previously cached
        // config, so the prefs fallback below always runs.
        _projectConfig = if (mockConfig != null) {
            ConfigHelper().getConfig(
                mockConfig
            ) { error -> Logging.logException(error) }
        } else {
            null
        }

        if (_projectConfig == null) {
            _projectConfig =
                ConfigHelper().getConfig(getSharedPrefsConfigString()) { error -> Logging.logException(error) }
        }

        // Nothing parsed: the earlier theme objects and fmsAppearance stay as they were.
        if (_projectConfig == null) {
            return
        }
        // Rebuilt here rather than left to the lazy getters so a config just saved by store()
        // takes effect immediately.
        _themeColors = ThemeColors(projectConfig.settings.appearance)
        _themeDrawables = ThemeDrawables(projectConfig.settings.appearance)

        val color = projectConfig.settings.appearance.colorScheme.action
        val accentColor = projectConfig.settings.appearance.colorScheme.accent
        val primary = projectConfig.settings.appearance.textColor.primaryText
        val secondary = projectConfig.settings.appearance.textColor.secondaryText
        val theme = KitUtils.ThemeStyle.fromValue(projectConfig.settings.appearance.style.theme.value)

        fmsAppearance = FmsAppearance(
            color,
            accentColor,
            primary,
            secondary,
            theme
        )
    }

    /**
     * Tries a load only once and, unlike the projectConfig getter, never resets the app when
     * loading fails.
     */
    fun configAvailable(): Boolean {
        if (_projectConfig != null) {
            return true
        }

        loadProjectConfig()

        return _projectConfig != null
    }

    private fun exitOutOfLoadedChurchConfig() {
        FlavorSpecific.clearAndResetAppFromNonActivityContext()
        Logging.logException(Exception("Failure to load project config from sharedpreferences."))
    }
}
