/*
 * Reads attendance groups from the local database once sync data is in place, and loads and saves
 * attendance sessions through the remote service. getGroups first either waits for a first sync
 * already in progress or requests data, and only then queries the database, so the rows it reads
 * reflect that sync. Every remote call wraps a Retrofit callback in suspendCoroutine, resuming
 * with the response body or throwing the call's failure. Retrofit gives a null body for
 * unsuccessful HTTP responses, which the callers turn into null or false rather than an exception.
 */
package com.norrevex.genesisapp.attendance

import com.norrevex.genesisapp.attendance.model.AttendanceSession
import com.norrevex.genesisapp.attendance.model.AttendanceSessionApiResponse
import com.norrevex.genesisapp.attendance.model.AttendanceSessionCountResponse
import com.norrevex.genesisapp.attendance.model.AttendanceSessionIndividualsResponse
import com.norrevex.genesisapp.attendance.model.GroupSettingType
import kotlinx.datetime.Instant
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import mb.android.kits.sccrm.signin.net.MuxSyncListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Suspend contract for the attendance screens; every method must be called from a coroutine.
 */
interface AttendanceRepository {
    suspend fun getGroups(
        idFilter: Pair<AttendanceViewModel.AttendanceViewType, List<Long>?>?,
        remoteFetch: Boolean = false
    ): List<Group>
    suspend fun saveAttendanceSessionCount(groupId: Int, date: Instant, count: Int): Boolean
    suspend fun getAttendanceSession(groupId: Int, date: Instant): AttendanceSession?
    suspend fun saveAttendanceSessionIndividuals(groupId: Int, date: Instant, session: AttendanceSession): Boolean

    /**
     * Default implementation backed by the core database and the remote service.
     */
    class Impl : AttendanceRepository {
        /**
         * Nullable here, so every DAO access uses safe calls; with no database getGroups yields an
         * empty list.
         */
        private val database = CoreDatabase.getDatabase()

        /** Local not live fetch of [Group] records from database
         * @param idFilter Optional filter for the selected group
         * @param remoteFetch optional remote fetch
         */
        override suspend fun getGroups(
            idFilter: Pair<AttendanceViewModel.AttendanceViewType, List<Long>?>?,
            remoteFetch: Boolean
        ): List<Group> {

            // Takes priority over remoteFetch: while the first sync runs, no second request is
            // made, and the method waits for that sync instead.
            if (MuxCallProvider.firstSyncRunning()) {
                // Wait for the running first sync to finish
                suspendCoroutine<Boolean> { continuation ->
                    MuxCallProvider.addListener(object: MuxSyncListener{
                        // Request notifications are ignored; only completion or failure resumes
                        // the coroutine.
                        override fun onRequest() { }

                        override fun onComplete(dataChanged: Boolean) {
                            // The listener detaches before resuming, so a later sync event cannot
                            // resume the same continuation twice, which would throw.
                            MuxCallProvider.removeListener(this)
                            continuation.resume(dataChanged)
                        }

                        override fun onFailure() {
                            MuxCallProvider.removeListener(this)
                            // A failed first sync surfaces as a RuntimeException from getGroups,
                            // and no database read happens.
                            continuation.resumeWithException(RuntimeException())
                        }
                    })
                }
            } else if (remoteFetch || !MuxCallProvider.hasSyncedOnce()) {
                // Runs when the caller asks for a refresh or no sync has ever completed; Loading
                // states are skipped, so this waits for a Success or Error.
                suspendCoroutine { continuation ->
                    MuxCallProvider.requestData { callState ->
                        when (callState) {
                            is CallState.Success -> continuation.resume(callState)
                            is CallState.Error -> continuation.resumeWithException(RuntimeException())
                            is CallState.Loading -> {}
                        }
                    }
                }
            }
            // Only the selected-group view filters by ids; a null id list becomes an empty list of
            // ids, and any other view type or a null filter loads all groups.
            val groups = if (idFilter?.first == AttendanceViewModel.AttendanceViewType.SELECETED_GROUP) {
                database?.groupDao()?.loadGroupsByIds(idFilter.second.orEmpty())
            } else {
                database?.groupDao()?.loadAllGroups()
            }
            // Filter out a directory group if it's empty and it is the only one on the list
            var finalGroup = groups
            // The check applies only when exactly one group came back and the directory is
            // enabled.
            if (SessionMetadata.directoryEnabled() && groups != null && groups.isNotEmpty() && groups.size == 1) {
                // A missing directory group id falls back to 0 for the lookup.
                val directory = database?.groupDao()?.loadGroupByIdNotLive(SccrmOrg.directoryGroupId()?.toInt() ?: 0)
                // The group must also carry the exact name "Directory"; a renamed group is kept.
                if (directory != null && directory.name == "Directory") {
                    if (directory.peopleCount == 0) {
                        // Example: the only row is group 7 named "Directory", and the directory
                        // lookup returns group 7 with 0 people, so the result becomes an empty
                        // list.
                        finalGroup = finalGroup?.filter {
                            !(it.groupId == directory.groupId && it.name == directory.name)
                        }
                    }
                }
            }
            // A null query result, for example with no database, becomes an empty list.
            return finalGroup ?: listOf()
        }

        override suspend fun getAttendanceSession(
            groupId: Int,
            date: Instant
        ): AttendanceSession? {
            val group = database?.groupDao()?.loadGroupByIdNotLive(groupId)
            // Network failures throw from here; an unsuccessful HTTP response resumes with null,
            // so the method returns null.
            val result = suspendCoroutine { continuation ->
                SimpleChurchService.getAttendanceSession(groupId, date).enqueue(object : Callback<AttendanceSessionApiResponse> {
                    override fun onResponse(call: Call<AttendanceSessionApiResponse>, response: Response<AttendanceSessionApiResponse>) {
                        continuation.resume(response.body())
                    }

                    override fun onFailure(call: Call<AttendanceSessionApiResponse>, error: Throwable) {
                        continuation.resumeWithException(error)
                    }

                })
            }
            // Each setting is read through a nullable chain, so any missing level passes null to
            // fromString.
            val rawValue = result?.data?.group_settings?.attendance_and_check_in?.track_individual_attendance?.absent_by_default
            val whoAreNotPresnet = result?.data?.group_settings?.attendance_and_check_in?.track_individual_attendance?.absent_by_default_who_are_not_present
            val disableAbsences = result?.data?.group_settings?.attendance_and_check_in?.track_individual_attendance?.disable_absences
            // Absences count as disabled only when the three settings together map to
            // DISABLE_ABSENCES.
            val absencesDisabled = GroupSettingType.fromString(rawValue, whoAreNotPresnet, disableAbsences) == GroupSettingType.DISABLE_ABSENCES
            // No session is built without a body.
            return result?.let { AttendanceSession.fromApiResponse(groupId, date, it, absencesDisabled) }
        }

        override suspend fun saveAttendanceSessionCount(
            groupId: Int,
            date: Instant,
            count: Int
        ): Boolean {
            // The count is sent for the group and date; transport errors propagate as exceptions.
            val result = suspendCoroutine { continuation ->
                SimpleChurchService.saveAttendanceSessionCount(groupId, date, count).enqueue(object : Callback<AttendanceSessionCountResponse> {
                    override fun onResponse(call: Call<AttendanceSessionCountResponse>, response: Response<AttendanceSessionCountResponse>) {
                        continuation.resume(response.body())
                    }

                    override fun onFailure(call: Call<AttendanceSessionCountResponse>, error: Throwable) {
                        continuation.resumeWithException(error)
                    }
                })
            }
            // A null body or a missing success flag both report false.
            return result?.success ?: false
        }

        override suspend fun saveAttendanceSessionIndividuals(
            groupId: Int,
            date: Instant,
            session: AttendanceSession
        ): Boolean {
            // The whole session is sent in one call; transport errors propagate as exceptions.
            val result = suspendCoroutine { continuation ->
                SimpleChurchService.saveAttendanceSessionIndividuals(groupId, date, session).enqueue(object : Callback<AttendanceSessionIndividualsResponse> {
                    override fun onResponse(call: Call<AttendanceSessionIndividualsResponse>, response: Response<AttendanceSessionIndividualsResponse>) {
                        continuation.resume(response.body())
                    }

                    override fun onFailure(call: Call<AttendanceSessionIndividualsResponse>, error: Throwable) {
                        continuation.resumeWithException(error)
                    }
                })
            }
            // As with the count save, only an explicit success flag returns true.
            return result?.success ?: false
        }
    }
}
