/*
 * Starts the app from its launcher intent against the stub server and checks four things. The
 * config's menuStyle picks the home shell. Every menu item's tap reaches its fragment or activity.
 * The current module survives a recreate. A first start with an unreachable server wipes the
 * stored config and restarts the launcher in a new task. Tests pick the shell or menu by editing
 * the server's stored config, or the sign-in state, before calling home(). home() closes the open
 * screens and runs the launcher again, which loads the config afresh. setUp and tearDown give each
 * test its own first start and close what it opened.
 */
package com.norrevex.genesisapp.navigation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceRootFragment
import com.norrevex.genesisapp.calendar.view.CalendarListFragment
import com.norrevex.genesisapp.contact.ContactFragment
import com.norrevex.genesisapp.events.EventsFragment
import com.norrevex.genesisapp.giving.GivingFragment
import com.norrevex.genesisapp.groups.GroupTabsFragment
import com.norrevex.genesisapp.interactions.InteractionTabsFragment
import com.norrevex.genesisapp.massContact.MassContactRootFragment
import com.norrevex.genesisapp.messages.MessageListActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.hasSavedProjectConfig
import com.norrevex.genesisapp.navigation.StartTestSupport.app
import com.norrevex.genesisapp.navigation.StartTestSupport.awaitStarted
import com.norrevex.genesisapp.navigation.StartTestSupport.awaitUntil
import com.norrevex.genesisapp.navigation.StartTestSupport.home
import com.norrevex.genesisapp.navigation.StartTestSupport.listTexts
import com.norrevex.genesisapp.navigation.StartTestSupport.server
import com.norrevex.genesisapp.navigation.drawer.DrawerNavigationActivity
import com.norrevex.genesisapp.navigation.grid.MenuItemsGridFragment
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity
import com.norrevex.genesisapp.navigation.tabs.MoreFragment
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.pages.PageFragment
import com.norrevex.genesisapp.pages.PagesTestSupport.rowWith
import com.norrevex.genesisapp.people.PeopleTabsFragmentKt
import com.norrevex.genesisapp.profile.ProfileActivity
import com.norrevex.genesisapp.sccrm.checkin.CheckInActivity
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity
import com.norrevex.genesisapp.sccrm.signin.SignInActivity as CrmSignInActivity
import com.norrevex.genesisapp.sermons.SermonsListFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningTabsFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningWelcomeScreenFragment
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAuthResponse
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningSession
import com.norrevex.genesisapp.shared.LaunchActivity
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.studioc.StudioCFragment
import mb.android.kits.kmm.shared.config.menu.Menu.MenuItemType
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.session.GetMetaDataProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stubs.server.StubServer

/**
 * From the launcher: the shell of the config's menu style, each menu item's module,
 * the module after a recreate, and a first start without the server.
 */
@RunWith(AndroidJUnit4::class)
class StartScreensTest {

    /**
     * Every test begins as a first start, so menu style, sign-in and stored config set by one test
     * do not reach the next.
     */
    @Before
    fun setUp() = StartTestSupport.start()

    /**
     * Besides closing the opened screens, this stops the stream status checker and clears
     * Stream.isLive, which the first test turns on through the store.
     */
    @After
    fun tearDown() = StartTestSupport.stop()

    /**
     * Edits the first stored project in place under config.data.settings.appearance; only the next
     * home() sees it. In the tests, 2 opens the drawer shell, 3 the tiled shell, and the seeded
     * value the Bottom shell.
     */
    private fun setMenuStyle(style: Int) = server.store().items("m1Projects").first().getAsJsonObject("config")
        .getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("appearance").addProperty("menuStyle", style)

    /** The drawer's list (MaterialDrawer's material_drawer_recycler_view). */
    private fun drawerList(view: View): RecyclerView? = when {
        // Views without an id are skipped before the lookup, since NO_ID has no resource entry
        // name to ask for. The library's list is found by entry name, not by an R id.
        view is RecyclerView && view.id != View.NO_ID && view.resources.getResourceEntryName(view.id) == "material_drawer_recycler_view" -> view
        // Depth-first: the first matching list in child order wins, or null if there is none.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { drawerList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun opensTheShellOfTheConfigsMenuStyle() {
        // Set before any start, so the status check in the tiled shell sees the stream live.
        server.store().items("streams").first().addProperty("isLive", true)   // the church's stream is live

        // Bottom (seeded): the first four menu items as tabs, then More.
        val tabs = home().get() as TabbedNavigationActivity
        val bar = tabs.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        // The four tabs hold the first four menu items in sorted order, and More is appended as
        // the fifth item.
        assertEquals(listOf("Home", "Discover", "Give", "Events", "More"), (0 until bar.size()).map { bar.getItem(it).title.toString() })
        assertTrue(tabs.currentFragment is PageFragment)

        // SlideOut: the drawer lists the menu.
        setMenuStyle(2)
        // home() closes the Bottom shell first, so the drawer shell is the only one open.
        val drawer = home().get()
        assertTrue(drawer is DrawerNavigationActivity)
        // The !! fails the test outright when no drawer list is in the window.
        val items = listTexts(drawerList(drawer.window.decorView)!!)
        assertTrue(items.toString(), items.containsAll(listOf("Home", "Discover", "Give", "Events", "Sermons", "Calendar", "Contact")))

        // Tiled: the grid of tiles, Discover's with the live badge.
        setMenuStyle(3)
        val tiled = home().get() as TiledNavigationActivity
        val grid = tiled.currentFragment as MenuItemsGridFragment
        val list = grid.requireView().findViewById<RecyclerView>(R.id.menuRecyclerView)
        // Stream.isLive is set by an asynchronous status check, so the badge may not be visible
        // until this holds.
        awaitUntil("the live stream") { Stream.isLive }
        val tiles = listTexts(list)
        assertTrue(tiles.toString(), tiles.containsAll(listOf("Home", "Discover", "Give", "Contact", "Check-in", "Profile", "Messages")))
        // Only rows laid out by listTexts (a 20,000 px tall layout) are children here. Exactly one
        // of them, Discover's, must show the live badge.
        assertEquals(listOf("Discover"), (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.live_text_view).visibility == View.VISIBLE }
            .map { it.findViewById<android.widget.TextView>(R.id.itemTextView).text.toString() })
    }

    /**
     * The same sorted menu the shells build, with People only when MenuHelper allows it; tap()
     * treats an index in it as a tab or More position.
     */
    private fun menu() = Config.getSortedMenuWithModules(MenuHelper.shouldShowPeopleModule())

    /** Taps the menu item at [position] in the Bottom shell: its tab, or its row in the More list. */
    private fun tap(shell: TabbedNavigationActivity, position: Int) {
        val bar = shell.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // A menu position below TAB_COUNT is itself the tab's item id. Anything else lives in the
        // More list.
        if (position < TabbedNavigationActivity.TAB_COUNT) {
            bar.selectedItemId = position
        } else {
            // More's item id is TAB_COUNT. With four tabs, position 6 clicks row index 2 of the
            // More list.
            bar.selectedItemId = TabbedNavigationActivity.TAB_COUNT
            // The list exists only once MoreFragment is current and resumed, so the row lookup
            // waits for that.
            awaitUntil("the More list") { shell.currentFragment is MoreFragment && shell.currentFragment!!.isResumed }
            val list = shell.findViewById<RecyclerView>(R.id.moreRecyclerView)
            // Called only to lay the rows out, so getChildAt finds them.
            listTexts(list)
            list.getChildAt(position - TabbedNavigationActivity.TAB_COUNT).performClick()
        }
        // Lets the fragment transaction or activity start land before the caller inspects the
        // shell.
        StartTestSupport.idle()
    }

    @Test
    fun eachMenuItemOpensItsModule() {
        // Signed out, Profile asks to sign in.
        val signedOut = home()
        // Signed out, Profile's row or tab starts the CRM sign-in, not the profile.
        tap(signedOut.get() as TabbedNavigationActivity, menu().indexOfFirst { it.menuItemType == MenuItemType.Profile })
        assertEquals(CrmSignInActivity::class.java.name, awaitStarted(signedOut.get()).component!!.className)

        // Signed in to the CRM (with the session's permissions) and to service planning: every module is on the menu.
        SccrmTestSupport.signIn()
        // Set once the metadata request leaves Loading, whether it succeeded or failed. The
        // session's permissions come with it.
        var metadata = false
        GetMetaDataProvider().requestData { if (it !is CallState.Loading) metadata = true }
        // The service planning token request uses the stored unity token, so it is saved first.
        UserSession.load().apply { unityToken = "unity-token-101" }.save()
        // Both callbacks are empty; the wait below polls ServicePlanningSession.loggedIn()
        // instead.
        MinistryOneService.servicePlanning.tokenForUnityEnqueue(object : Callback<ServicePlanningAuthResponse> {
            override fun onResponse(call: Call<ServicePlanningAuthResponse>, response: Response<ServicePlanningAuthResponse>) {}
            override fun onFailure(call: Call<ServicePlanningAuthResponse>, t: Throwable) {}
        })
        awaitUntil("the session's permissions and service planning") { metadata && ServicePlanningSession.loggedIn() }

        // Back from the sign-in, the More list shown before follows the signed-in menu: its Profile row opens the profile.
        signedOut.pause().resume()
        rowWith(signedOut.get().findViewById(R.id.moreRecyclerView), "Profile").performClick()
        assertEquals(ProfileActivity::class.java.name, awaitStarted(signedOut.get()).component!!.className)

        // A new shell after sign-in, whose menu holds every module.
        val shell = home().get() as TabbedNavigationActivity
        // The classes each menu type may open. Two entries allow either of two classes: the tabs
        // or the welcome screen for service planning, and the stations list or check-in itself for
        // Checkin.
        val modules = mapOf<MenuItemType, List<Class<*>>>(
            MenuItemType.Page to listOf(PageFragment::class.java), MenuItemType.Discover to listOf(PageFragment::class.java),
            MenuItemType.Giving to listOf(GivingFragment::class.java), MenuItemType.Events to listOf(EventsFragment::class.java),
            MenuItemType.Sermons to listOf(SermonsListFragment::class.java), MenuItemType.Calendar to listOf(CalendarListFragment::class.java),
            MenuItemType.Groups to listOf(GroupTabsFragment::class.java), MenuItemType.People to listOf(PeopleTabsFragmentKt::class.java),
            MenuItemType.Interactions to listOf(InteractionTabsFragment::class.java), MenuItemType.MassContact to listOf(MassContactRootFragment::class.java),
            MenuItemType.Attendance to listOf(AttendanceRootFragment::class.java), MenuItemType.StudioC to listOf(StudioCFragment::class.java),
            MenuItemType.ServicePlanning to listOf(ServicePlanningTabsFragment::class.java, ServicePlanningWelcomeScreenFragment::class.java),
            MenuItemType.Contact to listOf(ContactFragment::class.java),
            MenuItemType.Checkin to listOf(CheckInStationsActivity::class.java, CheckInActivity::class.java),
            MenuItemType.Profile to listOf(ProfileActivity::class.java), MenuItemType.Messages to listOf(MessageListActivity::class.java),
        )
        val menu = menu()
        // Set equality fails both for a menu type with no expected class and for an expected type
        // missing from the menu.
        assertEquals(modules.keys, menu.map { it.menuItemType }.toSet())

        menu.forEachIndexed { position, item ->
            tap(shell, position)
            val expected = modules.getValue(item.menuItemType)
            // The first expected class decides how the result is read. Fragments are read from the
            // shell's current fragment, which must be resumed. Activities are read from the intent
            // the shell started.
            val shown: Class<*> = if (Fragment::class.java.isAssignableFrom(expected.first())) {
                shell.currentFragment!!.also { assertTrue("${item.title} resumed", it.isResumed) }.javaClass
            } else {
                Class.forName(awaitStarted(shell).component!!.className)
            }
            assertTrue("${item.title} opened ${shown.simpleName}", shown in expected)
        }
    }

    @Test
    fun theModuleComesBackAfterRecreate() {
        val shell = home()
        // Sermons is found by title.
        tap(shell.get() as TabbedNavigationActivity, menu().indexOfFirst { it.title == "Sermons" })
        awaitUntil("the sermons") { shell.get().currentFragment is SermonsListFragment }

        // Recreate destroys and rebuilds the shell. The asserts need the shell to restore its
        // current fragment rather than fall back to the first tab.
        shell.recreate()
        StartTestSupport.idle()
        assertTrue(shell.get().currentFragment is SermonsListFragment)
        assertTrue(shell.get().currentFragment!!.isResumed)
    }

    @Test
    fun aFirstStartWithoutTheServerResetsTheApp() {
        // The server of this start is out of reach (a port nothing listens on any more).
        System.setProperty("genesisapp.server.url", StubServer.start(0).also { it.stop() }.baseUrl())
        val launcher = StartTestSupport.launcher()

        // Config's own failure path: it forgets the stored config and starts the launcher afresh, in a new task
        // (then its getConfig("")!! throws, which ends the process; the new task starts again at the launcher).
        val restart = awaitStarted(launcher)
        assertEquals(LaunchActivity::class.java.name, restart.component!!.className)
        // The restart must carry exactly these two flags, no more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
        assertFalse(hasSavedProjectConfig())
        // Nothing else is waiting in the app-wide start queue after the restart.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
