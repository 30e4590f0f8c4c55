/*
 * Builds the bottom bar from the current sorted menu: menu positions 0 to 3 become tabs whose item
 * id is their position, and a More tab is added only when the menu is longer. Taps on tabs and on
 * More rows go through openMenuItem, which either starts a screen of its own (Messages, Profile,
 * Check-in) or empties the back stack, stores the new current menu item and shows its module. The
 * tabs are rebuilt in every onResume, and setSelectedTab maps a page id back to its tab.
 */
package com.norrevex.genesisapp.navigation.tabs

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.NavigationUtil
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.currentMenuId
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.shared.TabbedFormsFragment
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItem
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.service.QrCodeService

/**
 * The Bottom-style home shell: the first four menu items are tabs of the bottom bar, the rest are
 * listed under a fifth tab, More (MoreFragment).
 */
class TabbedNavigationActivity : GenesisNavigationActivityKt() {

    companion object {
        /** Menu items shown as tabs; the More list starts after them. */
        const val TAB_COUNT = 4
        /**
         * Tab ids double as menu positions, so More takes the id after the last tab: with
         * TAB_COUNT 4, the tabs are 0 to 3 and More is 4.
         */
        private const val MORE_TAB_ID = TAB_COUNT
    }

    private lateinit var bottomNavigation: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tabbed_navigation)

        val currentMenuItem = Config.currentMenuItem
        setupToolbarWithTitle(currentMenuItem.title, false)

        bottomNavigation = findViewById(R.id.bottomNavigation)
        setupBottomNavigation()
        // hideBottomNavigation can hide the bar; it is shown again once back has emptied the
        // stack.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                bottomNavigation.visibility = View.VISIBLE
            }
        }

        showFragmentForCurrentModule(intent, false)
        setSelectedTab(currentMenuItem.pageId)
        demoAppSetup()

        // The flag is cleared before the messages screen starts, so that screen opens only for
        // this one request.
        if (NavigationUtil.getNavigateToMessages(this)) {
            NavigationUtil.setNavigateToMessages(this, false)
            startActivity(Intent(this, MessageListActivity::class.java))
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The bars are known from here on (GenesisNavigationActivityKt.onPostCreate).
        configureToolbar(true, mCurrentFragment is TabbedFormsFragment)
    }

    private fun menu(): List<MenuItem> = Config.getSortedMenuWithModules(MenuHelper.shouldShowPeopleModule())

    private fun setupBottomNavigation() {
        val themeColors = Config.themeColors
        val menu = menu()
        bottomNavigation.menu.clear()
        // Each tab's item id and order are its menu position, which openMenuItem uses to look the
        // item up again.
        menu.take(TAB_COUNT).forEachIndexed { index, item ->
            bottomNavigation.menu.add(android.view.Menu.NONE, index, index, item.title)
                .setIcon(KitUtils.getResourceId(item.icon))
        }
        if (menu.size > TAB_COUNT) {
            bottomNavigation.menu.add(android.view.Menu.NONE, MORE_TAB_ID, MORE_TAB_ID, R.string.more)
                .setIcon(R.drawable.more_horizontal)
        }

        // The checked state takes the action colour; the empty state set matches every other
        // state, so unchecked tabs use the menu icon colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val colors = ColorStateList(states, intArrayOf(themeColors.actionColor, themeColors.menuIconColor))
        bottomNavigation.setBackgroundColor(themeColors.toolbarBackgroundColor)
        bottomNavigation.itemIconTintList = colors
        bottomNavigation.itemTextColor = colors
        bottomNavigation.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED

        // Returning true lets the bar mark the tapped tab as checked; openMenuItem returns false
        // for screens opened on top.
        bottomNavigation.setOnItemSelectedListener { tab ->
            if (tab.itemId == MORE_TAB_ID) {
                showMore()
                true
            } else {
                openMenuItem(tab.itemId)
            }
        }
    }

    private fun showMore() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val more = MoreFragment.newInstance()
        currentFragment = more
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameContainer, more, MoreFragment.TAG)
            .commit()
        supportActionBar?.title = getString(R.string.more)
        configureToolbar(true, false)
    }

    /** A menu item tapped in the More list (its position in the whole menu). */
    fun onItemClickedOnMore(position: Int) {
        openMenuItem(position)
    }

    /**
     * Opens the item at this position of the menu: a module in the shell, or the screens of
     * Check-in, Profile and Messages. Returns whether the item became the selected tab.
     */
    private fun openMenuItem(position: Int): Boolean {
        // A position outside the current menu opens nothing and leaves the selection as it was.
        val item = menu().getOrNull(position) ?: return false
        when (item.menuItemType) {
            MenuItemType.Messages -> startActivity(Intent(this, MessageListActivity::class.java))
            MenuItemType.Profile -> {
                // Profile opens when the user is signed in to Unity, to sccrm when sccrmActive(),
                // or to mSession when sccrm is not active; otherwise the sign-in screen opens.
                if (unityLoggedIn() || (sccrmActive() && sccrmIsLoggedIn()) || (!sccrmActive() && mSession.isLoggedIn)) {
                    showProfileView()
                } else {
                    showSignInView(false, false)
                }
            }
            MenuItemType.Checkin -> openCheckIn()
            else -> {
                // For content modules, the back stack is emptied first, so the new module replaces
                // the shown one instead of stacking on it.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                updateCurrentMenuToPosition(position)
                showFragmentForCurrentModule()
                configureToolbar(true, mCurrentFragment is TabbedFormsFragment)
                setSelectedTab(item.pageId)
                // This is true only for the four tabs; an item picked from More has already
                // checked the More tab through setSelectedTab.
                return position < TAB_COUNT
            }
        }
        return false
    }

    /** As the tiled shell's check-in tile: live check-in, stored check-ins, a QR code, or "not active". */
    private fun openCheckIn() {
        // The cases are checked in order: a live check-in (which needs a sccrm sign-in), then
        // stored check-ins, then a QR code still within its time limit, then the not-active
        // notice.
        when {
            CheckinState.getInstance().isLive -> if (sccrmIsLoggedIn()) startCheckIn(false) else showSignInView(true, false)
            (CheckedinManager.getStoredCheckins()?.checkins?.size ?: 0) > 0 -> startCheckIn(false)
            QrCodeService().hasStoredCodeWithinTimeLimit() -> startActivity(Intent(this, QRCodeActivity::class.java))
            else -> showCheckInNotActive()
        }
    }

    /** Marks the tab of this page as selected (More for a page listed there), without opening it again. */
    fun setSelectedTab(pageId: String) {
        // An empty id, or a page missing from the menu, leaves the selection unchanged.
        if (pageId.isEmpty()) return
        val index = menu().indexOfFirst { it.pageId == pageId }
        if (index < 0) return
        // For example, a page at menu index 6 checks More (id 4), while one at index 2 checks tab
        // 2.
        val tabId = if (index < TAB_COUNT) index else MORE_TAB_ID
        bottomNavigation.menu.findItem(tabId)?.isChecked = true
    }

    fun hideBottomNavigation() {
        bottomNavigation.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The menu follows login and feature flags: rebuild the tabs for the current one.
        setupBottomNavigation()
        // More is not a menu item, so its tab is checked directly instead of through
        // currentMenuId.
        if (mCurrentFragment is MoreFragment) {
            bottomNavigation.menu.findItem(MORE_TAB_ID)?.isChecked = true
        } else {
            setSelectedTab(currentMenuId)
        }
    }

    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        // Back first pops modules stacked over a tab. At the root, a backPressedConsumer may take
        // the press; otherwise the exit confirmation shows.
        if (count > 0) {
            super.onBackPressed()
        } else if (backPressedConsumer == null || !backPressedConsumer.consumeBackPress(count)) {
            showExitConfirmation()
        }
    }
}
