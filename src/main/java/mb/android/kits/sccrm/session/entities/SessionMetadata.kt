/*
 * Keeps the current session's Metadata in a process-wide singleton and answers permission and
 * label questions from it. The only writes are initMetadata, set and clear, and each goes through
 * the private instance setter, which also publishes the value to the state flow so collectors
 * follow every change. Most permission checks return true at once when admin() is true. Otherwise
 * they read a permission entry that has an all flag and a values list of group ids. A null
 * anywhere along the chain, including when no metadata is loaded, makes a check false and a list
 * empty or null.
 */
package mb.android.kits.sccrm.session.entities

import com.norrevex.genesisapp.interactions.InteractionViewType
import kotlinx.coroutines.flow.MutableStateFlow
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.checkin.net.response.Metadata
import mb.android.kits.sccrm.directory.net.response.PersonResponseGroup
import mb.android.kits.sccrm.network.moshi.CoercedLongArray

object SessionMetadata {
    /**
     * Starts as null, and returns to null after clear(), so collectors should treat null as "no
     * session metadata".
     */
    val state = MutableStateFlow<Metadata?>(null)

    // Every change of the cached metadata is also published to the state flow
    private var instance: Metadata? = null
        set(value) {
            // The field is assigned before the flow is updated, so a collector that calls get() on
            // emission already sees the new value; StateFlow does not re-emit a value equal to the
            // current one.
            field = value
            state.value = value
        }

    fun get(): Metadata? {
        return instance
    }

    fun initMetadata(metadata: Metadata?) {
        instance = metadata
    }

    fun set(instance: Metadata?) {
        // The parameter shadows the property, so the object name is needed to reach the setter
        // instead of reassigning the parameter.
        SessionMetadata.instance = instance
    }

    fun clear() {
        instance = null
    }

    fun getTermState(): String? {
        return instance?.displayTerms?.state
    }

    fun getTermZip(): String? {
        return instance?.displayTerms?.zipcode
    }

    /**
     * With plural true this returns the members term, otherwise the singular member term.
     */
    fun getTermMember(plural: Boolean = false): String? {
        return if (plural) instance?.displayTerms?.members else instance?.displayTerms?.member
    }

    fun getTermCampus(plural: Boolean = false): String? {
        return if (plural) instance?.displayTerms?.campuses else instance?.displayTerms?.campus
    }

    fun admin(): Boolean {
        return instance?.permissions?.isAdmin ?: false
    }

    /**
     * Admins and anyone with non-empty view-members permission see every field. Other users see a
     * field only if its name is in allowedDirectoryFields, and a missing list gives false.
     */
    fun canViewDirectoryField(fieldName: String?): Boolean {
        return when {
            admin() -> true
            canViewNonDirectoryMembers() -> true
            else -> {
                instance?.permissions?.allowedDirectoryFields?.contains(fieldName) ?: false
            }
        }
    }

    /**
     * Only groups whose mgActive is exactly true count, and the directory group is left out. For
     * example, active gids 5 and 7 with directoryGroupId 7 leave only 5 to check against
     * canViewGroupMembers; a null directoryGroupId keeps all active groups.
     */
    fun isUserPermission(groups: List<PersonResponseGroup>, directoryGroupId: Long?): Boolean {
        if (admin()) return true
        val activeGroups: List<Int> = groups.filter { it.mgActive == true }.map { it.gid }
            .filter { directoryGroupId == null || it.toLong() != directoryGroupId }
        return activeGroups.any { groupId -> canViewGroupMembers(groupId.toLong()) }
    }

    fun canViewNonDirectoryMembers(): Boolean {
        return when {
            admin() -> true
            else -> {
                instance?.permissions?.perms?.viewMembers?.notEmpty() ?: false
            }
        }
    }

    /**
     * The all flag grants every group; otherwise the id must be listed in values.
     */
    fun canViewGroupMembers(groupId: Long): Boolean {
        return when {
            admin() -> true
            else -> {
                val viewMember = instance?.permissions?.perms?.viewMembers
                if (viewMember?.all == true) return true
                viewMember?.values?.contains(groupId) ?: false
            }
        }
    }

    fun canAddNewMembers(): Boolean {
        return when {
            admin() -> true
            else -> {
                instance?.permissions?.perms?.addEditMembers?.notEmpty() ?: false
            }
        }
    }

    fun directoryEnabled(): Boolean {
        return instance?.permissions?.directoryEnabled ?: false
    }

    fun viewMembers(): CoercedLongArray? {
        return instance?.permissions?.perms?.viewMembers
    }

    /**
     * Grants on the all flag or on any listed group id, reading the entry's fields directly rather
     * than through notEmpty().
     */
    fun hasAddEditMembersPermission(): Boolean {
        return when {
            admin() -> true
            else -> {
                val addEditMember = instance?.permissions?.perms?.addEditMembers
                if (addEditMember?.all == true) return true
                addEditMember?.values?.any() ?: false
            }
        }
    }

    fun canEditMembersOfGroup(id: Long): Boolean {
        return when {
            admin() -> true
            else -> {
                val addEditMembers = instance?.permissions?.perms?.addEditMembers
                if (addEditMembers?.all == true) return true

                addEditMembers?.values?.contains(id) ?: false
            }
        }
    }

    fun canEditOwnInfo(): Boolean {
        val permission = instance?.permissions?.memberUpdateOwnInfo
        // Case-insensitive match, so "YES" passes; a null setting compares unequal to "yes" and
        // gives false.
        return permission.equals("yes", true)
    }

    fun canProposeEditOwnInfo(): Boolean {
        return instance?.permissions?.memberUpdateOwnInfo.equals("propose", true)
    }

    /**
     * Admin is not consulted here: either the all flag or at least one listed group grants it.
     */
    fun canProposeEditAllMembers(): Boolean {
        val proposeEdit = instance?.permissions?.perms?.proposeMemberEdit
        return if (proposeEdit?.all == true) true else proposeEdit?.values?.any() ?: false
    }

    fun hasViewMembersPermission(): Boolean {
        when {
            admin() -> {
                return true
            }
            else -> {
                val viewMembers = instance?.permissions?.perms?.viewMembers
                return if (viewMembers?.all == true) true else viewMembers?.values?.any() ?: false
            }
        }
    }

    fun canEditAttendanceForAllGroups(): Boolean {
        // Only the all flag counts here; permission for some listed groups alone gives false.
        return if (admin()) true else instance?.permissions?.perms?.addEditAttendance?.all ?: false
    }

    fun canViewAllMembers(): Boolean {
        if (admin()) return true
        return instance?.permissions?.perms?.viewMembers?.all ?: false
    }

    fun canViewPersonNote(): Boolean {
        return when {
            admin() -> true
            else -> {
                instance?.permissions?.perms?.viewNotes?.notEmpty() ?: false
            }
        }
    }

    fun canEditPersonNote(): Boolean {
        return when {
            admin() -> true
            else -> {
                instance?.permissions?.perms?.addEditNotes?.notEmpty() ?: false
            }
        }
    }

    fun canViewEditPersonCheckInNote(): Boolean {
        return when {
            admin() -> true
            else -> {
                instance?.permissions?.perms?.editCheckInNotes?.notEmpty() ?: false
            }
        }
    }

    fun getGroupIdsForLeaderRolePermission(): List<Long> {
        // These are the groups where the user's leader role carries attendance permission, or an
        // empty list if any level is missing.
        return instance?.permissions?.currentUserInLeaderGroupWithPermission?.addEditAttendance?.values ?: emptyList()
    }

    fun dateLabels(): List<Pair<String, String>>? {
        // Non-string label values fall back to the uppercased key, so an entry "birthday" with a
        // non-string value becomes ("birthday", "BIRTHDAY"). This returns null, not empty, when
        // there is no metadata or no label map.
        return instance?.dateFieldLabels?.map {
            Pair(
                it.key,
                it.value as? String ?: it.key.uppercase()
            )
        }
    }

    fun configuredTextFields(): List<ConfigurableTextField> {
        // Each label key is matched to the textFieldData entry with the same key. A field with
        // non-empty options becomes a dropdown, otherwise plain text. A label with no matching
        // data gets a default ConfigurableItem, so every label yields one field.
        return instance?.textFieldLabels?.map {
            val configurableItem = instance?.textFieldData
                ?.filter { field -> field.key == it.key }
                ?.values?.firstOrNull()
            ConfigurableTextField(
                fieldKey = it.key,
                fieldType = if (configurableItem?.options.isNullOrEmpty()) ConfigurableTextField.FieldType.TEXT else ConfigurableTextField.FieldType.DROPDOWN,
                fieldLabel = it.value as? String ?: it.key.uppercase(),
                textFieldData = configurableItem ?: Metadata.ConfigurableItem()
            )
        } ?: emptyList()
    }

    fun outgoingNumbers(): List<Metadata.OutgoingNumber> {
        // A fixed list that does not depend on the loaded metadata.
        return listOf(
            Metadata.OutgoingNumber("Home Phone", "phoneHome"),
            Metadata.OutgoingNumber("Cell Phone", "phoneCell")
        )
    }

    fun canViewInteractions(): Boolean {
        return hasInteractionsPermission(InteractionViewType.view)
    }

    fun canAssignInteractions(): Boolean {
        return hasInteractionsPermission(InteractionViewType.assign)
    }

    fun canLogInteractions(): Boolean {
        return hasInteractionsPermission(InteractionViewType.log)
    }

    /**
     * Checks run in order: admin, then a grant covering all interaction types for this view type,
     * then the per-type map. With interactionType given, only that type's entry counts. With it
     * null, any type with a non-empty grant suffices; for example, a map with type 3 non-empty
     * passes when interactionType is null or 3, but not when it is 4.
     */
    fun hasInteractionsPermission(viewType: InteractionViewType, interactionType: Int? = null): Boolean {
        if (admin()) return true
        // Check if user have permission to access all interaction type
        val hasAllPermission = this.instance?.permissions?.perms?.allInteractionTypes(viewType)
        if (hasAllPermission?.notEmpty() == true) {
            return true
        }
        // If not check if the permission is given for specific interaction type.
        // If interactionType is provided then check the specific interaction type
        val repType = this.instance?.permissions?.perms?.perInteractionType(viewType)
        if (interactionType != null) {
            if (repType?.get(interactionType)?.notEmpty() == true) return true
        } else {
            if (repType?.values?.any { it.notEmpty() } == true) return true
        }
        return false
    }

    /**
     * The user's own attendance permission and the one granted through a leader group each suffice
     * on their own.
     */
    fun hasAttendancePermission(): Boolean {
        when {
            admin() -> return true
            this.instance?.permissions?.perms?.addEditAttendance?.notEmpty() == true -> return true
            this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.addEditAttendance?.notEmpty() == true -> return true
        }
        return false
    }

    fun hasMassContactPermission(): Boolean {
        return admin() || canAccessMassContact() || canAccessMassContactAsGroupLeader()
    }

    /**
     * There is no admin shortcut in this method; hasMassContactPermission adds it. Any one of
     * email, SMS or voice being non-empty grants access.
     */
    fun canAccessMassContact(): Boolean {
        when {
            this.instance?.permissions?.perms?.massEmail?.notEmpty() == true -> return true
            this.instance?.permissions?.perms?.massSms?.notEmpty() == true -> return true
            this.instance?.permissions?.perms?.massVoice?.notEmpty() == true -> return true
        }
        return false
    }

    /**
     * This mirrors canAccessMassContact but reads the permissions granted through the user's
     * leader groups.
     */
    fun canAccessMassContactAsGroupLeader(): Boolean {
        when {
            this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.massEmail?.notEmpty() == true -> return true
            this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.massSms?.notEmpty() == true -> return true
            this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.massVoice?.notEmpty() == true -> return true
        }
        return false
    }

    /**
     * Only the all flag or admin counts, not a partial list of groups.
     */
    fun canMassContactEmailForAllGroup(): Boolean {
        if (admin()) return true
        return this.instance?.permissions?.perms?.massEmail?.all ?: false
    }

    fun canMassContactSmsForAllGroup(): Boolean {
        if (admin()) return true
        return this.instance?.permissions?.perms?.massSms?.all ?: false
    }

    fun canMassContactVoiceForAllGroup(): Boolean {
        if (admin()) return true
        return this.instance?.permissions?.perms?.massVoice?.all ?: false
    }

    /**
     * Merges the user's own email groups with leader-granted ones, and distinct keeps the first
     * occurrence in order, so [1, 2] plus [2, 3] gives [1, 2, 3]. The all flag and admin are not
     * consulted.
     */
    fun getMassContactEmailGroupIds(): List<Long> {
        val groupIds = this.instance?.permissions?.perms?.massEmail?.values ?: emptyList()
        val leaderGroupIds = this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.massEmail?.values ?: emptyList()
        return (groupIds + leaderGroupIds).distinct()
    }

    /**
     * Same merge as the email version, over SMS permissions.
     */
    fun getMassContactSmsGroupIds(): List<Long> {
        val groupIds = this.instance?.permissions?.perms?.massSms?.values ?: emptyList()
        val leaderGroupIds = this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.massSms?.values ?: emptyList()
        return (groupIds + leaderGroupIds).distinct()
    }

    /**
     * Same merge as the email version, over voice permissions.
     */
    fun getMassContactVoiceGroupIds(): List<Long> {
        val groupIds = this.instance?.permissions?.perms?.massVoice?.values ?: emptyList()
        val leaderGroupIds = this.instance?.permissions?.currentUserInLeaderGroupWithPermission?.massVoice?.values ?: emptyList()
        return (groupIds + leaderGroupIds).distinct()
    }
}
