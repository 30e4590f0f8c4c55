package com.norrevex.genesisapp.people

import android.annotation.SuppressLint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.SessionMetadata

object VisibilityUtilities
{
    private val database = CoreDatabase.database

    /**
     * Gets the user's visibility level based on their group memberships.
     *
     * The user's visibility level can be
     *  - STAFF: If the user has View Group Members Global Action Right
     *  - GROUP_LEADER: If the user is a group leader of a group with the "Only Group Leaders Can Search" setting
     *  - GROUP_MEMBER: If the user is a member of any group with the "Members of this Group Visible to Other Group Members" setting
     *  - DIRECTORY: If the user is a member of the Directory group
     */
    @SuppressLint("RestrictedApi")
    suspend fun getUserVisibilityLevelForPerson(personDetails: PersonData?): VisibilityLevel
    {
        val sessionMetadata = SessionMetadata.get()
        // A null session leaves permissions null, so every leader-only and directory check below
        // reads as false.
        val permissions = sessionMetadata?.permissions
        // Admin short-circuits before any group or database lookup, so admins always get STAFF.
        if (SessionMetadata.admin())
        {
            // If the user is an admin, they get the status of staff.
            return VisibilityLevel.STAFF
        }

        // Get the groupId for the Directory group
        val directoryGroupId = SccrmOrg.directoryGroupId()

        // Get the active group IDs of the person
        val groupIds = personDetails?.groups
            ?.filter { it.mgActive == true }
            ?.map { it.gid } ?: emptyList()

        // Get the groups IDs that can search members and are active
        val filteredGroupIds = personDetails?.groups
            ?.filter { it.visibilityUsers == true && it.mgActive == true }
            ?.map { it.gid } ?: emptyList()

        // Filter out the directory group
        val filteredGroupIdsExcludingDirectoryGroup = filteredGroupIds.filter { groupId ->
            directoryGroupId == null || groupId.toLong() != directoryGroupId
        }

        //If user has permissions to view or edit group members, they will be visible according to Staff visibility level.
        val higherPermissionGroups = filteredGroupIds.filterNot{
            // Leader-only groups are dropped here so that they can only yield GROUP_LEADER below,
            // never STAFF through group permissions.
            permissions?.groupLeaderOnlyGids?.contains(it) == true
        }

        // These per-group checks run before the broader view-all and leader checks, and the first
        // group that matches returns STAFF.
        for (groupId in higherPermissionGroups) {
            if (SessionMetadata.canViewGroupMembers(groupId.toLong()) || SessionMetadata.canEditMembersOfGroup(groupId.toLong())) {
                return VisibilityLevel.STAFF
            }
        }

        //If the user has View Members of Other people's groups permission, visible per Staff visibility level.
        if (SessionMetadata.canViewAllMembers())
        {
            return VisibilityLevel.STAFF
        }

        //If the user is a group leader of a group with 'only leaders can search'
        if (permissions?.groupLeaderOnlyGids?.any { it in groupIds } == true)
        {
            return VisibilityLevel.GROUP_LEADER
        }

        // Get the user's group IDs
        val userGroupIds = withContext(Dispatchers.IO) {
            // The database read runs on the IO dispatcher. A null result becomes an empty list, so
            // nothing matches as GROUP_MEMBER.
            database.groupDao()
                    .loadGroupsByIds(listOfNotNull(SessionMetadata.get()?.uid?.toLong()))
                    ?.filter { it.active }
                    ?.map { it.groupId }
                ?: emptyList()
        }

        // The directory group is excluded here, so sharing only that group never grants
        // GROUP_MEMBER.
        for (groupId in userGroupIds) {
            if (filteredGroupIdsExcludingDirectoryGroup.contains(groupId)) {
                return VisibilityLevel.GROUP_MEMBER
            }
        }

        // Directory enabled and both the user and the person belong to the Directory group
        if (permissions?.directoryEnabled == true && directoryGroupId != null && userGroupIds.contains(directoryGroupId.toInt()) && filteredGroupIds.contains(directoryGroupId.toInt())) {
            return VisibilityLevel.DIRECTORY
        }

        // Default
        return VisibilityLevel.DIRECTORY
    }

    /**
     * Makes sure the user has sufficient visibility to view certain information about a person.
     */
    suspend fun shouldPersonInfoBeVisible(infoVisibilityLevel: VisibilityLevel, userVisibilityLevel: VisibilityLevel): Boolean
    {
        // Info is visible when the user's level value is at or below the info's level value.
        return userVisibilityLevel.value <= infoVisibilityLevel.value
    }
}
