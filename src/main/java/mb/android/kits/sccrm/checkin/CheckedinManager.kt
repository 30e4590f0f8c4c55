/*
 * Decides when the badge screen may follow a check-in. Successful check-ins are stored in shared
 * preferences, while the people still pending come from CurrentCheckinManager's station.
 * badgeScreenAvailable compares the two, and on success it clears the saved QR code data, the QR
 * images and the current check-in.
 */
package mb.android.kits.sccrm.checkin

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.entities.StoredCheckedInFamilyMembers
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

object CheckedinManager {

    /**
     * Stores an empty list instead of removing the entry, so later reads get an object with no
     * checkins.
     */
    fun clearCheckedInUsers() {
        storeCheckedInUsers(StoredCheckedInFamilyMembers(emptyList()))
    }

    fun storeCheckedInUsers(storedCheckedInFamilyMembers: StoredCheckedInFamilyMembers) {
        SharedPreferencesUtil.saveToSharedPreferencesCommit(storedCheckedInFamilyMembers)
    }

    fun hasSuccessfulCheckedInPeople(): Boolean {
        val storedCheckins = getStoredCheckins()
        return !storedCheckins?.checkins.isNullOrEmpty()
    }

    fun getStoredCheckins(): StoredCheckedInFamilyMembers? {
        return SharedPreferencesUtil.getFromSharedPreferences<StoredCheckedInFamilyMembers>(
            SharedPreferencesUtil.getSharedPreferences(),
            StoredCheckedInFamilyMembers(
                emptyList()
            )
        )
    }

    /**
     * Returns true only when stored checkins exist and every pending person is matched. Because a
     * true result also clears QR data and the current check-in, call this only when ready to leave
     * the check-in flow.
     */
    fun badgeScreenAvailable(myCheckInFamilyMembers: List<CheckedInFamilyMember>): Boolean {
        val storedCheckins = getStoredCheckins()

        if (!storedCheckins?.checkins.isNullOrEmpty()) {
            if (allCurrentlyCheckingInMembersAreCheckedIn(myCheckInFamilyMembers)) {
                clearQRCodeResources()
                clearCurrentlyCheckingIn()
                return true
            }
        }
        return false
    }

    fun allCurrentlyCheckingInMembersAreCheckedIn(myCheckInFamilyMembers: List<CheckedInFamilyMember>): Boolean {
        // Reloads first so the comparison uses the latest pending data.
        CurrentCheckinManager.reload()
        // With no station or no pending people, nothing is outstanding, so the method falls
        // through to true.
        if (CurrentCheckinManager.currentlyCheckingIn?.station != null &&
            CurrentCheckinManager.currentlyCheckingIn?.station?.checkInPeople != null &&
            CurrentCheckinManager.currentlyCheckingIn?.station?.checkInPeople!!.size > 0
        ) {
            val checkInPeople =
                CurrentCheckinManager.currentlyCheckingIn?.station?.checkInPeople

            val matchedGroups = mutableListOf<Pair<Any?, Any?>>()
            for (c in myCheckInFamilyMembers) {
                // A member matches a pending person by uid, or by first and last name when the
                // member's uid is 0.
                val checkInPerson = checkInPeople!!.find {
                    c.uid == it.uid ||
                            (c.uid == 0 && c.firstName == it.firstName && c.lastName == it.lastName)
                }
                // Records matched groups for the pending person without changing it. Example: pending in
                // groups A and B, checked into A only, so B remains and the result is false.
                if (checkInPerson != null) {
                    matchedGroups.add(checkInPerson to c.group.groupId)
                }
            }

            // Counts pending people who still have at least one group not paired with them; the
            // pair check compares the person by identity. Example: person P is pending in A and B,
            // and two members match P for A and B, so the count is zero and the result is true.
            val checkInsWithGroups = checkInPeople?.count { person ->
                person.groups?.count { g ->
                    matchedGroups.none { it.first === person && it.second == g.groupId }
                }!! > 0
            }
            if (checkInsWithGroups!! > 0) {
                return false
            }
        }
        return true

    }

    private fun clearQRCodeResources() {
        with (QrCodeService()) {
            clearCodeSharedPrefs()
            deleteAnyPreexistingImages()
        }
    }

    private fun clearCurrentlyCheckingIn() {
        CurrentCheckinManager.clearCurrentCheckinginGroups()
    }
}
