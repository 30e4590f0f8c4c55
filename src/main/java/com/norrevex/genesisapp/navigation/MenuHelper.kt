/*
 * Works out which navigation menu entries and which people and groups features the app shows. It
 * combines runtime feature flags, the content types and tabs in the project configuration, and the
 * session state of the signed-in user and the selected org. Every check is a read-only predicate
 * worked out again on each call, so it reflects whatever the session and configuration hold at
 * that moment. visibleItems runs the configured menu items through these predicates and then sorts
 * the ones that remain.
 */
package com.norrevex.genesisapp.navigation

import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.groups.GroupsListFragment
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.servicePlanning.db.ServicePlanningSession
import mb.android.kits.kmm.shared.config.getContentTypeOrNull
import mb.android.kits.kmm.shared.config.getGroupsFromPageIdOrNull
import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

object MenuHelper {
    /**
     * Reads the person through SharedPreferencesUtil, while shouldPeopleShowDirectory reads the
     * person from SessionUser.
     */
    fun shouldShowDirectory(): Boolean {
        val person = SharedPreferencesUtil.getFromSharedPreferences(
            SharedPreferencesUtil.getSharedPreferences(),
            GetPersonResult()
        )
        // When no directory group id is set, the search compares against -1L, and the non-null
        // group id check in the return expression then makes the result false anyway.
        val dirGroupPerson = person?.groups?.find {
            (SccrmOrg.directoryGroupId() ?: -1L) == it.gid.toLong()
        }
        // Only an active membership counts, so an mgActive of null or false is treated the same as
        // not belonging to the group.
        val isMemberOfDirectoryGroup = (dirGroupPerson != null
                && dirGroupPerson.mgActive == true)
        // For example, an admin with SC_PEOPLE on, a directory group id set and an AllMembers tab
        // configured gets true without being in the group. A non-admin also needs an active
        // membership and directoryEnabled.
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_PEOPLE)
                && SccrmOrg.directoryGroupId() != null // require a valid group ID
                && (SessionMetadata.admin() // show to admins regardless of group membership
                || (isMemberOfDirectoryGroup && SessionMetadata.directoryEnabled())) // show to active members of the org directory group when the directory is enabled
                && directoryTab() != null
    }

    /**
     * viewPersonGroups never shows the finder. The other two types need their matching Groups tab
     * to be configured with groupFinder set to true, and a missing tab gives false.
     */
    fun shouldShowGroupFinder(listType: GroupsListFragment.Type): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_GROUPS) && when (listType) {
            GroupsListFragment.Type.myGroups -> peopleMyGroupsTab()?.groupFinder == true
            GroupsListFragment.Type.allGroups -> peopleAllGroupsTab()?.groupFinder == true
            GroupsListFragment.Type.viewPersonGroups -> false
        }
    }

    /**
     * The People module needs a logged-in user, the integration flag and a non-empty subdomain,
     * and then either the directory or the families view must be allowed.
     */
    fun shouldShowPeopleModule(): Boolean {
        return SessionUser.loggedIn()
                && RuntimeBehavior.isFeatureEnabled(FeatureFlag.CHMS_INTEGRATION)
                && Config.projectConfig.settings.app.sccrmSubdomain.isNotEmpty()
                && (shouldPeopleShowDirectory() || shouldShowFamilies())
    }

    /**
     * Here canViewAllMembers skips the group id, membership and tab checks entirely, so that user
     * only needs SC_PEOPLE. Other users need all three checks plus directoryEnabled.
     */
    fun shouldPeopleShowDirectory(): Boolean {
        val person = SessionUser.get()
        val dirGroupPerson = person?.data?.groups?.find {
            (SccrmOrg.directoryGroupId() ?: -1L) == it.gid.toLong()
        }
        val isMemberOfDirectoryGroup = (dirGroupPerson != null
                && dirGroupPerson.mgActive == true)

        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_PEOPLE)
                && (SessionMetadata.canViewAllMembers() // show to users who can view all members regardless of group membership
                || ((SccrmOrg.directoryGroupId() != null) // require a valid group ID
                        && (isMemberOfDirectoryGroup && SessionMetadata.directoryEnabled()) // show to active members of the org directory group when the directory is enabled
                        && directoryTab() != null)
                )
    }

    fun shouldShowFamilies(): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_PEOPLE)
                && SessionMetadata.canViewAllMembers()
    }

    /**
     * A missing interactions count is treated as 0, so such a user needs at least one of the three
     * interaction permissions.
     */
    fun shouldShowInteractionsModule(): Boolean {
        return SessionUser.loggedIn()
                && RuntimeBehavior.isFeatureEnabled(FeatureFlag.INTERACTIONS)
                && Config.projectConfig.settings.app.sccrmSubdomain.isNotEmpty()
                && ((SessionMetadata.get()?.interactions?.myCount ?: 0) > 0
                || SessionMetadata.canViewInteractions()
                || SessionMetadata.canAssignInteractions()
                || SessionMetadata.canLogInteractions())
    }

    /**
     * Both the app session and the service planning session must be logged in.
     */
    fun shouldShowServicePlanningModule(): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SERVICE_PLANNING)
                && SessionUser.loggedIn()
                && ServicePlanningSession.loggedIn()
    }

    fun shouldShowStudioCModule(): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.STUDIOC)
    }

    /**
     * Both the attendance flag and the attendance permission are needed, along with a configured
     * subdomain.
     */
    fun shouldShowAttendanceModule(): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.ATTENDANCE)
                && Config.projectConfig.settings.app.sccrmSubdomain.isNotEmpty()
                && SessionMetadata.hasAttendancePermission()
    }

    fun shouldShowMassContactModule(): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.MASS_CONTACT)
                && Config.projectConfig.settings.app.sccrmSubdomain.isNotEmpty()
                && SessionMetadata.hasMassContactPermission()
    }

    /**
     * Only checks whether a My Groups tab is configured, with no feature flag or session check.
     */
    fun groupsModuleAvailableWhileLoggedOut(): Boolean {
        return peopleMyGroupsTab() != null
    }

    /**
     * Unlike the logged-in checks, group membership plays no part here.
     */
    fun directoryModuleAvailableWhileLoggedOut(): Boolean {
        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_PEOPLE)
                && SessionMetadata.directoryEnabled()
                && directoryTab() != null
    }

    /**
     * Takes the first AllMembers tab of the People content type, or null when either one is
     * absent.
     */
    private fun directoryTab(): TabType.PeopleTab.AllMembers? {
        return peopleModule()?.peopleTabs?.filterIsInstance<TabType.PeopleTab.AllMembers>()?.firstOrNull()
    }

    private fun peopleMyGroupsTab(): TabType.GroupsTab.MyGroups? {
        return groupsModule()?.groupsTabs?.filterIsInstance<TabType.GroupsTab.MyGroups>()?.firstOrNull()
    }

    private fun peopleAllGroupsTab(): TabType.GroupsTab.AllGroups? {
        return groupsModule()?.groupsTabs?.filterIsInstance<TabType.GroupsTab.AllGroups>()?.firstOrNull()
    }

    /**
     * The Config lookup returns null when the project has no content type of the requested class.
     */
    private fun peopleModule(): ContentType.People? {
        return Config.projectConfig.getContentTypeOrNull(ContentType.People::class)
    }

    private fun groupsModule(): ContentType.Groups? {
        return Config.projectConfig.getContentTypeOrNull(ContentType.Groups::class)
    }

    fun servicePlanningModule(): ContentType.ServicePlanning? {
        return Config.projectConfig.getContentTypeOrNull(ContentType.ServicePlanning::class)
    }

    fun studioCModule(): ContentType.StudioC? {
        return Config.projectConfig.getContentTypeOrNull(ContentType.StudioC::class)
    }

    fun checkInModule(): ContentType.CheckIn? {
        return Config.projectConfig.getContentTypeOrNull(ContentType.CheckIn::class)
    }

    fun attendanceModule(): ContentType.Attendance? {
        return Config.projectConfig.getContentTypeOrNull(ContentType.Attendance::class)
    }

    /**
     * Looks up the Groups content type for a specific page id, while peopleMyGroupsTab uses the
     * project-wide Groups lookup.
     */
    fun groupsMyGroupsTab(pageId: String): TabType.GroupsTab.MyGroups? {
        return Config.projectConfig.getGroupsFromPageIdOrNull(pageId)
            ?.groupsTabs
            ?.filterIsInstance<TabType.GroupsTab.MyGroups>()
            ?.firstOrNull()
    }

    fun groupsAllGroupsTab(pageId: String): TabType.GroupsTab.AllGroups? {
        return Config.projectConfig.getGroupsFromPageIdOrNull(pageId)
            ?.groupsTabs
            ?.filterIsInstance<TabType.GroupsTab.AllGroups>()
            ?.firstOrNull()
    }

    /**
     * The when must cover every MenuItemType because it is used as an expression, so adding a type
     * means choosing its visibility here. Messages, Profile, Checkin and Unknown are always
     * hidden. The other types in the last branch are always shown, and Groups depends only on an
     * org being selected.
     */
    fun visibleItems(): List<Menu.MenuItem> {
        val items = Config.projectConfig.menu.menuItems.filter { menuItem ->
            when (menuItem.menuItemType) {
                Menu.MenuItemType.Groups -> SccrmOrg.sccrmOrgSelected()

                Menu.MenuItemType.Interactions -> MenuHelper.shouldShowInteractionsModule()

                Menu.MenuItemType.People -> MenuHelper.shouldShowPeopleModule()

                Menu.MenuItemType.ServicePlanning -> MenuHelper.shouldShowServicePlanningModule()

                Menu.MenuItemType.StudioC -> MenuHelper.shouldShowStudioCModule()

                Menu.MenuItemType.Attendance -> MenuHelper.shouldShowAttendanceModule()

                Menu.MenuItemType.MassContact -> MenuHelper.shouldShowMassContactModule()

                Menu.MenuItemType.Messages,
                Menu.MenuItemType.Profile,
                Menu.MenuItemType.Checkin,
                Menu.MenuItemType.Unknown -> false


                Menu.MenuItemType.Discover,
                Menu.MenuItemType.Calendar,
                Menu.MenuItemType.Sermons,
                Menu.MenuItemType.Giving, Menu.MenuItemType.Contact, Menu.MenuItemType.Events, Menu.MenuItemType.Page -> true
            }
        }

        // Sorting happens after filtering, so the comparator only ever sees visible items.
        return items.sortedWith(MenuHelperVisibleItemsComparator())
    }
}
