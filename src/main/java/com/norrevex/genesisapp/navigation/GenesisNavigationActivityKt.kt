/*
 * Hosts the app's main screen and turns menu selections into the fragment shown in its frame
 * container, choosing a fragment class from each menu item's type. Toolbar, tab bar and their
 * margin spacers are looked up once in onPostCreate and later shown or hidden together by
 * configureToolbar. Across recreation, onSaveInstanceState stores a flag and records the current
 * item's page id through setCurrentMenuId, and onPostCreate uses that flag to rebuild the current
 * module's fragment. Activity results are forwarded to the current fragment only for the sign-in,
 * sign-up and profile requests.
 */
package com.norrevex.genesisapp.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Space
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceRootFragment
import com.norrevex.genesisapp.calendar.view.CalendarListFragment
import com.norrevex.genesisapp.contact.ContactFragment
import com.norrevex.genesisapp.events.EventsFragment
import com.norrevex.genesisapp.giving.GivingFragment
import com.norrevex.genesisapp.groups.GroupTabsFragment
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.interactions.InteractionTabsFragment
import com.norrevex.genesisapp.massContact.MassContactRootFragment
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setCurrentMenuId
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity
import com.norrevex.genesisapp.pages.PageFragment
import com.norrevex.genesisapp.people.PeopleTabsFragmentKt
import com.norrevex.genesisapp.permissions.NotificationPermissionPrompt
import com.norrevex.genesisapp.sermons.SermonsListFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTabsFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningWelcomeScreenFragment
import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningPreferencesUtils
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.studioc.StudioCFragment
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItem
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType

open class GenesisNavigationActivityKt : GenesisNavigationActivity() {

    companion object {

        /**
         * Bundle key for a boolean that only says a state was saved; the menu item itself is not
         * put in the bundle.
         */
        private const val currentMenuItemKey = "currentMenuItem"
    }

    /**
     * These views stay null until onPostCreate runs, and stay null if the layout has no view with
     * that id, so all later uses go through safe calls.
     */
    private var appBarLayout: AppBarLayout? = null
    private var tabsLayout: TabLayout? = null
    private var toolbarMargin: Space? = null
    private var tabsMargin: Space? = null
    /**
     * Set by setFragmentFromMenuItem before the type is checked, so an Unknown item still replaces
     * it even though no fragment changes.
     */
    private var currentMenuItem: MenuItem? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        appBarLayout = findViewById(R.id.tabbedToolbarWrapper)
        tabsLayout = findViewById(R.id.customTabLayout)
        toolbarMargin = findViewById(R.id.tiledNavigationToolbarMargin)
        tabsMargin = findViewById(R.id.tiledNavigationToolbarTabsMargin)

        NotificationPermissionPrompt.showIfNeeded(this)

        // The flag is true for any saved state written by onSaveInstanceState, so this rebuilds
        // the module fragment on every recreation, but only when this activity is a
        // TiledNavigationActivity.
        if (savedInstanceState != null &&
            savedInstanceState.getBoolean(currentMenuItemKey) &&
            this is TiledNavigationActivity
        ) {
            showFragmentForCurrentModule()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(currentMenuItemKey, true)
        // Nothing is recorded when no menu item has been chosen yet or its pageId is null.
        this.currentMenuItem?.pageId?.let {
            setCurrentMenuId(it)
        }
    }

    override fun configureToolbar(showToolbar: Boolean, showTabs: Boolean) {
        super.configureToolbar(showToolbar, showTabs)

        // Toolbar and its spacer share one flag and tabs and their spacer the other, so
        // configureToolbar(true, false) shows the app bar and its margin and hides both tab views.
        appBarLayout?.visibility = if (showToolbar) View.VISIBLE else View.GONE
        tabsLayout?.visibility = if (showTabs) View.VISIBLE else View.GONE
        toolbarMargin?.visibility = if (showToolbar) View.VISIBLE else View.GONE
        tabsMargin?.visibility = if (showTabs) View.VISIBLE else View.GONE
    }

    /**
     * The previous fragment is hidden rather than removed, so it keeps its views and state; with
     * addToBackstack true, pressing back reverses the transaction, removing the new fragment and
     * showing the hidden one again.
     */
    fun navigateToFragment(
        fragment: GenesisBaseFragment,
        tag: String,
        addToBackstack: Boolean = true
    ) {
        val currentFragment = getCurrentFragment()

        // The current fragment is read before this call, because afterwards it returns the new
        // fragment and the old one could not be hidden.
        setCurrentFragment(fragment)

        supportFragmentManager.beginTransaction().apply {
            if (currentFragment != null) {
                hide(currentFragment)
            }
            add(R.id.frameContainer, fragment, tag)
            if (addToBackstack) {
                addToBackStack(tag)
            }
        }.commit()
    }

    /**
     * Cancel is bound to the positive button and does nothing; OK is the negative button and
     * finishAffinity closes this activity together with the activities below it in the same task.
     */
    fun showExitConfirmation() {
        MaterialDialog.Builder(this)
            .backgroundColor(Config.themeColors.backgroundColor)
            .titleColor(Config.themeColors.primaryTextColor)
            .contentColor(Config.themeColors.primaryTextColorMDSecondaryText)
            .positiveColor(Config.themeColors.actionColor)
            .title(R.string.exit_app)
            .content(R.string.exit_confirmation)
            .positiveText(R.string.cancel)
            .negativeColor(Config.themeColors.actionColor)
            .negativeText(R.string.ok_button)
            .onPositive { _, _ -> }
            .onNegative { _, _ -> finishAffinity() }
            .canceledOnTouchOutside(true)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning here skips the superclass handling entirely, so a destroyed activity neither
        // processes nor forwards the result.
        if (isDestroyed) {
            Logging.logException(
                RuntimeException("onActivityResult called after activity was destroyed: {requestCode = $requestCode, resultCode = $resultCode}.")
            )
            return
        }

        val currentFragment = mCurrentFragment

        // A detached fragment is only logged; handling continues into the superclass below.
        if (currentFragment?.isDetached == true) {
            Logging.logException(
                RuntimeException("onActivityResult called but currentFragment is detached: {requestCode = $requestCode, resultCode = $resultCode}.")
            )
        }

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == signInActivityRequestCode ||
            requestCode == signUpActivityRequestCode ||
            requestCode == showProfileActivityRequestCode
        ) {
            // Any other result code, such as a cancelled sign-in, is not forwarded to the
            // fragment.
            if (resultCode == Activity.RESULT_OK || resultCode == logoutResultCode) {
                // The current fragment may have changed while the result was handled above.
                val fragmentAfterResult = mCurrentFragment
                // The detached check is repeated here because the check above did not stop
                // processing.
                if (fragmentAfterResult != null && !fragmentAfterResult.isDetached) {
                    fragmentAfterResult.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun setFragmentFromMenuItem(menuItem: MenuItem?) {
        // A null item leaves both the current menu item and the shown fragment unchanged.
        menuItem ?: return

        val fragment: Fragment?

        this.currentMenuItem = menuItem

        when (menuItem.menuItemType) {
            MenuItemType.Attendance -> {
                fragment = AttendanceRootFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Calendar -> {
                fragment = CalendarListFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Contact -> {
                fragment = ContactFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Events -> {
                fragment = EventsFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Giving -> {
                fragment = GivingFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Groups -> {
                fragment = GroupTabsFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Interactions -> {
                fragment = InteractionTabsFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.MassContact -> {
                fragment = MassContactRootFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.People -> {
                fragment = PeopleTabsFragmentKt.newInstance(menuItem.pageId)
            }

            // Page and Discover items open the same page fragment, both built from the item's page
            // id.
            MenuItemType.Page, MenuItemType.Discover -> {
                fragment = PageFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.Sermons -> {
                fragment = SermonsListFragment.newInstance(menuItem.pageId)
            }

            MenuItemType.StudioC -> {
                // Unlike the other items, this fragment is created without the page id.
                fragment = StudioCFragment.newInstance()
            }

            MenuItemType.ServicePlanning -> {
                // The fragment chosen here depends only on the stored welcome-message preference,
                // and the same page id is passed to either one.
                fragment =
                    if (ServicePlanningPreferencesUtils.isServicePlanningWelcomeMessageNotShown()) {
                        ServicePlanningTabsFragment.newInstance(menuItem.pageId)
                    } else {
                        ServicePlanningWelcomeScreenFragment.newInstance(menuItem.pageId)
                    }
            }

            // These items keep the fragment that is currently shown.
            MenuItemType.Checkin,
            MenuItemType.Messages,
            MenuItemType.Profile -> {
                // Passing the current fragment back to setCurrentFragment keeps the visible screen
                // as it is while currentMenuItem still changes to this item.
                fragment = mCurrentFragment
            }

            MenuItemType.Unknown -> {
                return
            }
        }

        // Every branch that does not return assigns fragment, so the compiler accepts this use of
        // the val declared without an initializer.
        setCurrentFragment(fragment)
    }
}
