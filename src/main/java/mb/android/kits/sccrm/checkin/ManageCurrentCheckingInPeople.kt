package mb.android.kits.sccrm.checkin

import mb.android.kits.sccrm.checkin.entities.CurrentCheckingInPeople
import mb.android.kits.sccrm.utils.SharedPreferencesUtil
import org.threeten.bp.LocalDateTime

/**
 * Keeps the check-in in progress in shared preferences, so it survives restarts of the app.
 */
class ManageCurrentCheckingInPeople {

    // Only its class matters to SharedPreferencesUtil: it picks the key and the JSON adapter.
    private val keyInstance = CurrentCheckingInPeople(
        CurrentCheckingInPeople.CurrentStation(-1, "", LocalDateTime.MIN, mutableListOf(), false)
    )

    /** The stored check-in, or null when none was saved or it was deleted. */
    val currentCheckingins: CurrentCheckingInPeople?
        get() = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), keyInstance)

    fun saveCurrentCheckingins(currentCheckingInPeople: CurrentCheckingInPeople) {
        SharedPreferencesUtil.saveToSharedPreferencesCommit(currentCheckingInPeople)
    }

    fun deleteAll() {
        SharedPreferencesUtil.getSharedPreferences().edit()
            .remove(CurrentCheckingInPeople::class.java.canonicalName).commit()
    }

    /** Keeps the station and its people but drops every group chosen for them. */
    fun removeAllGroups(currentCheckingInPeople: CurrentCheckingInPeople?) {
        currentCheckingInPeople ?: return
        currentCheckingInPeople.station.checkInPeople.forEach { it.groups.clear() }
        saveCurrentCheckingins(currentCheckingInPeople)
    }
}
