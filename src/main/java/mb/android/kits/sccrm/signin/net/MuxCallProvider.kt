/*
 * Runs a people-and-groups sync and reports it to one optional callback and to registered
 * listeners. `requestData` first checks connectivity and loads persons through
 * `GetPersonProvider`. It then asks the mux endpoint for changes since `lastSyncTime` and writes
 * people, groups, a directory group and group-person joins on a background coroutine. `init` must
 * run before anything else, because the lateinit fields are read on every path. The session id
 * taken when a run starts is compared at each stage, so results from a run that outlived a logout
 * or login are dropped. `isRunning` and `requestSessionId` are reset on every failure path and at
 * the end of the database work.
 */
package mb.android.kits.sccrm.signin.net

import android.util.Log
import androidx.annotation.VisibleForTesting
import java.util.AbstractMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.coreDb.dto.GroupIdsAndUnsyncedStatus
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.entities.GroupPersonJoin
import mb.android.kits.sccrm.directory.net.response.InTheseNotThoseResponse
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.SessionMetadata
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object MuxCallProvider {
    /**
     * Set only by `init`, so reading this before `init` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var connectivityChecker: ConnectivityChecker
    private lateinit var coreDatabase: CoreDatabase
    private lateinit var settings: SccrmSettings
    /**
     * Seconds since epoch of the last run whose saves all succeeded. A value of 0 means never
     * synced, which drives `isInitialSync`, `firstSyncRunning` and `hasSyncedOnce`.
     */
    private var lastSyncTime: Long = 0
    /**
     * Session id captured when a run starts and null while idle. Each stage compares it with
     * `SessionUser.sessionId()` so it can discard work belonging to an older session.
     */
    private var requestSessionId: String? = null

    /**
     * Held in a set, so adding the same listener twice notifies it only once. Listeners get
     * `onRequest` when a run starts, then either `onFailure` or `onComplete`.
     */
    private val listeners: MutableSet<MuxSyncListener> = mutableSetOf()

    /**
     * Blocks overlapping runs. It is set only after the connectivity check passes, so an offline
     * call never marks the provider busy.
     */
    var isRunning: Boolean = false

    const val DIRECTORY_GROUP_NAME = "Directory"

    /**
     * Restores the in-memory time from settings, so a fresh process continues with an incremental
     * sync instead of a full one.
     */
    fun init(connectivityChecker: ConnectivityChecker, coreDatabase: CoreDatabase, sccrmSettings: SccrmSettings) {
        this.connectivityChecker = connectivityChecker
        this.coreDatabase = coreDatabase
        this.settings = sccrmSettings
        this.lastSyncTime = sccrmSettings.lastSuccessfulSync
    }

    fun addListener(listener: MuxSyncListener) = listeners.add(listener)

    fun removeListener(listener: MuxSyncListener) = listeners.remove(listener)

    /**
     * Steps run in this order: connectivity, person load, session check, mux call, background
     * saves, state reset, main-thread notification. The callback may be null, and listeners are
     * told only once the run has really started.
     */
    fun requestData(callback: ((CallState<Boolean>) -> Unit)?) {

        // A call made while a run is active returns without invoking the callback at all, not even
        // with Loading.
        if (isRunning) return

        // Loading is sent before the connectivity check, so an offline caller receives Loading and
        // then Error.
        callback?.invoke(CallState.Loading)

        // mux call requires network. if no network connection is present, fail now
        if (connectivityChecker.isConnected()) {
            isRunning = true
            requestSessionId = SessionUser.sessionId()

            // Only reached when connected; the offline branch below notifies no listener.
            listeners.forEach { it.onRequest() }

            // may take time to load the people in peopleDao
            GetPersonProvider(connectivityChecker).requestData { getPersonProviderCallState ->
                if (requestSessionId != SessionUser.sessionId()) {
                    // The user changed session while persons were loading, so the run is abandoned
                    // and its state cleared before the mux call is made.
                    callback?.invoke(CallState.Error("Error without data"))
                    listeners.forEach { it.onFailure() }
                    isRunning = false
                    requestSessionId = null
                    return@requestData
                }

                // Loading from the person provider is ignored, and the run waits for a later
                // Success or Error.
                when (getPersonProviderCallState) {
                    is CallState.Error -> {
                        callback?.invoke(CallState.Error("Error without data"))
                        listeners.forEach { it.onFailure() }
                        isRunning = false
                        requestSessionId = null
                    }
                    is CallState.Success -> {
                        // Taken before the request is sent and persisted only if every save
                        // succeeds; for example, 5000 ms becomes 5 s. The next run then asks for
                        // changes since this moment.
                        val currentSyncTime = System.currentTimeMillis() / 1000 // get secs since epoch

                        // On the first run `lastSyncTime` is 0, which the save steps below treat
                        // as an initial sync.
                        SimpleChurchService.muxPeopleGroups(lastSyncTime)
                                .enqueue(object : Callback<PeopleGroupsMuxResponse> {

                                    override fun onResponse(call: Call<PeopleGroupsMuxResponse>, response: Response<PeopleGroupsMuxResponse>) {

                                        // drop data if the user has logged out or back in
                                        if (!response.isSuccessful || response.body() == null || response.body()?.data == null || requestSessionId == null || requestSessionId != SessionUser.sessionId()) {
                                            // Covers an HTTP error, a missing body or data, and a
                                            // session that changed or was logged out during the
                                            // request.
                                            callback?.invoke(CallState.Error("Error with data"))
                                            listeners.forEach { it.onFailure() }
                                            isRunning = false
                                            requestSessionId = null
                                            return
                                        }

                                        // Flags written from inside the coroutine and read later
                                        // in it to decide whether this run counts as successful.
                                        var errorSavingFirstPartOfSync = false
                                        // Snapshot of this run's session. `onLogout`, or a failure
                                        // path, nulls `requestSessionId`, and the comparisons
                                        // below then stop this run from touching shared state.
                                        val syncSessionId = requestSessionId
                                        var firstPartSucceeded = false

                                        response.body()?.let { peopleGroupsMuxResponse ->
                                            GlobalScope.launch(Dispatchers.Default) {
                                                try {
                                                    try {
                                                        // Each save step has its own catch, so a failure in
                                                        // people does not skip groups. Either failure blocks
                                                        // advancing the sync time.
                                                        coreDatabase.personDao().upsertIgnoreAndHandlePeopleDeletions(peopleGroupsMuxResponse.data.people.data, isInitialSync(lastSyncTime))
                                                    } catch (e: Exception) {
                                                        errorSavingFirstPartOfSync = true
                                                        Log.e("Mux", e.localizedMessage ?: e.toString())
                                                    }

                                                    try {
                                                        // A missing directory group id is passed as 0.
                                                        DataBaseDatasource().upsert(peopleGroupsMuxResponse.data.groups, isInitialSync(lastSyncTime), SccrmOrg.directoryGroupId() ?: 0)
                                                    } catch (e: Exception) {
                                                        errorSavingFirstPartOfSync = true
                                                        Log.e("Mux", e.localizedMessage ?: e.toString())
                                                    }

                                                    val groupDao = coreDatabase.groupDao()
                                                    // When the directory is enabled but the stored group
                                                    // is absent or has a blank name, a group named
                                                    // Directory is inserted under that id, or under 0 if
                                                    // there is none.
                                                    if (SessionMetadata.directoryEnabled() && groupDao.loadGroupByIdNotLive(SccrmOrg.directoryGroupId()?.toInt() ?: 0)?.name.isNullOrBlank()) {
                                                        groupDao.insertGroup(Group(MuxCallProvider.DIRECTORY_GROUP_NAME, SccrmOrg.directoryGroupId()?.toInt() ?: 0))
                                                    }

                                                    // A membership payload that is not a map is skipped,
                                                    // and then counts as no error.
                                                    val gidUidJsonMap = peopleGroupsMuxResponse.data.groupMembership.data as? AbstractMap<*, *>
                                                    // `processGidUidJson` returns true when any record
                                                    // could not be parsed.
                                                    val errorSavingGidUids = gidUidJsonMap?.let { processGidUidJson(it) } ?: false

                                                    // The persisted time advances only when every save
                                                    // step succeeded, and lastSyncTime in memory is
                                                    // advanced below under the same condition.
                                                    if (syncSessionId == requestSessionId && successfulFirstPartOfSync(errorSavingFirstPartOfSync, errorSavingGidUids)) {
                                                        settings.saveLastSuccessfulSync(currentSyncTime)
                                                        firstPartSucceeded = true
                                                    }

                                                    try {
                                                        // `lastSyncTime` has not been advanced yet, so this
                                                        // tests how the run started. The first full sync
                                                        // skips the unsynced-group follow-up.
                                                        if (!isInitialSync(lastSyncTime)) {
                                                            val dbInput = DataBaseDatasource().loadGroupIdsAndUnsyncedStatus()
                                                            // Starts network calls and does not wait for them,
                                                            // so their results can arrive after listeners are
                                                            // notified.
                                                            handleUnsyncedPeople(dbInput)
                                                        }
                                                    } catch (e: Exception) {
                                                        Log.e("Mux", e.localizedMessage)
                                                    }

                                                } catch (e: Exception) {
                                                    // Catches failures outside the inner try blocks,
                                                    // such as group dao or join processing errors. State
                                                    // is still cleared below.
                                                    Log.e("Mux", e.localizedMessage ?: e.toString())
                                                }

                                                // Cleared after all database work, whether or not it
                                                // failed, and before listeners are told, unless a
                                                // logout or a newer run has already reset them.
                                                if (syncSessionId == requestSessionId) {
                                                    isRunning = false
                                                    requestSessionId = null

                                                    // Memory advances only alongside the persisted value
                                                    // above, and only when the session still matches.
                                                    if (firstPartSucceeded) lastSyncTime = currentSyncTime
                                                }

                                                // True when any of people, memberships or groups is
                                                // non-empty. An empty delta gives
                                                // `onComplete(false)` even though the callback
                                                // receives Success.
                                                val requestSucceeded =
                                                        response.body()?.data?.people?.data?.isNotEmpty() == true ||
                                                                (response.body()?.data?.groupMembership?.data as? AbstractMap<*, *>)?.isNotEmpty() == true ||
                                                                response.body()?.data?.groups?.data?.isNotEmpty() == true

                                                // put listener callbacks on UI thread
                                                launch(Dispatchers.Main) {
                                                    // `isSuccessful` was already checked above, so the
                                                    // callback receives Success(true) here.
                                                    callback?.invoke(CallState.Success(response.isSuccessful))
                                                    listeners.forEach { it.onComplete(requestSucceeded) }
                                                }
                                            }
                                        }
                                    }

                                    override fun onFailure(call: Call<PeopleGroupsMuxResponse>, t: Throwable) {
                                        // Transport failures reset the same state as HTTP failures
                                        // but skip all database work.
                                        callback?.invoke(CallState.Error(t.localizedMessage))
                                        listeners.forEach { it.onFailure() }
                                        isRunning = false
                                        requestSessionId = null
                                    }
                                })
                    }
                    CallState.Loading -> {}
                }
            }
        } else {
            // Offline: no listener is called and `isRunning` stays unchanged.
            callback?.invoke(CallState.Error("Not connected to data"))
        }
    }

    /**
     * Sends the unsynced group ids to the join endpoint and stores the returned memberships. Every
     * group is marked synced only when parsing reported no error. A failed request is ignored, so
     * the flags stay set for a later run.
     */
    private fun handleUnsyncedJoins(groupIdsAndUnsyncedStatus: List<GroupIdsAndUnsyncedStatus>) {
        if (groupIdsAndUnsyncedStatus.any { it.unsynced }) { // check empty
            // For example, statuses (3, unsynced), (5, synced), (7, unsynced) give "[3,7]".
            val unsynced = groupIdsAndUnsyncedStatus.filter { it.unsynced }.joinToString(",", prefix = "[", postfix = "]") { it.groupId.toString() }

            val formBody = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("gids", unsynced)
            }.build()

            SimpleChurchService.joinPeopleGroups(formBody, 0)
                    .enqueue(object : Callback<PeopleGroupsMuxResponse> {

                        override fun onResponse(call: Call<PeopleGroupsMuxResponse>, response: Response<PeopleGroupsMuxResponse>) {
                            var errorSavingGidUids = false
                            response.body()?.let { peopleGroupsMuxResponse ->
                                (peopleGroupsMuxResponse.data.groupMembership.data as? AbstractMap<*, *>)?.let {
                                    GlobalScope.launch(Dispatchers.Default) {
                                        try {
                                            // The local error flag only gates
                                            // `setAllToSyncCompleted`; it is not reported anywhere
                                            // else.
                                            errorSavingGidUids = processGidUidJson(it)
                                            if (!errorSavingGidUids) coreDatabase.groupDao().setAllToSyncCompleted()
                                        } catch (e: Exception) {
                                            Log.e("Mux", e.localizedMessage ?: e.toString())
                                        }
                                    }
                                }
                            }
                        }

                        override fun onFailure(call: Call<PeopleGroupsMuxResponse>, t: Throwable) {
                        }
                    })
        }
    }

    /**
     * Fetches people who are in the unsynced groups but not in the synced ones, upserts them as a
     * non-initial sync, and then requests the joins. Because the joins come after the people are
     * saved, `processGidUidJson` can match their uids.
     */
    private fun handleUnsyncedPeople(groupIdsAndUnsyncedStatus: List<GroupIdsAndUnsyncedStatus>) {
        if (groupIdsAndUnsyncedStatus.any { it.unsynced }) { // check empty
            // With the example above, synced is "[5]" and unsynced is "[3,7]".
            val synced = groupIdsAndUnsyncedStatus.filter { !it.unsynced }.joinToString(",", prefix = "[", postfix = "]") { it.groupId.toString() }
            val unsynced = groupIdsAndUnsyncedStatus.filter { it.unsynced }.joinToString(",", prefix = "[", postfix = "]") { it.groupId.toString() }

            val formBody = buildInTheseNotThoseForm(unsynced, synced)

            SimpleChurchService.inTheseButNotThoseGroups(formBody)
                    .enqueue(object : Callback<InTheseNotThoseResponse> {

                        override fun onResponse(call: Call<InTheseNotThoseResponse>, response: Response<InTheseNotThoseResponse>) {
                            try {
                                response.body()?.let { inTheseNotThoseResponse ->
                                    GlobalScope.launch(Dispatchers.Default) {
                                        try {
                                            coreDatabase.personDao().upsertIgnoreAndHandlePeopleDeletions(InTheseNotThoseResponse.mapToPeople(inTheseNotThoseResponse.data), false)
                                            handleUnsyncedJoins(groupIdsAndUnsyncedStatus)
                                        } catch (e: Exception) {
                                            Log.e("Mux", e.localizedMessage ?: e.toString())
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Only guards the synchronous part; exceptions inside the launched
                                // coroutine are caught there.
                                Log.e("Mux", e.localizedMessage)
                            }
                        }

                        override fun onFailure(call: Call<InTheseNotThoseResponse>, t: Throwable) {
                        }
                    })
        }
    }

    /**
     * The unsynced list goes in the "in" field and the synced list in "notIn".
     */
    private fun buildInTheseNotThoseForm(unsynced: String, synced: String): MultipartBody {
        return MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("in", unsynced)
            addFormDataPart("notIn", synced)
        }.build()
    }

    /**
     * Expects a map from group id strings to records holding "updated" and "deleted" lists, each
     * item being a map whose first entry value is a uid. Returns true if any record was malformed.
     * A join is kept only when both its gid and uid already exist locally, and other pairs are
     * dropped without counting as errors. For example, {"12": {"updated": [{"uid": 40.0}]}} with
     * group 12 and person 40 stored inserts the join (40, 12) and returns false.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun processGidUidJson(recordsJson: AbstractMap<*, *>?): Boolean {
        // all uids in people_db
        val peopleUids: HashSet<Long> = HashSet()
        // Loaded once into hash sets so that each membership check is a constant-time lookup.
        coreDatabase.personDao().loadAllPersonUids()?.let {
            peopleUids.addAll(it)
        }
        // all gids in group_db
        val groupGids: HashSet<Long> = HashSet()
        coreDatabase.groupDao().loadAllGroupGids()?.let {
            groupGids.addAll(it)
        }
        val groupPersonJoinsUpdated = arrayListOf<GroupPersonJoin>()
        val groupPersonJoinsDeleted = arrayListOf<GroupPersonJoin>()
        var hasError = false

        recordsJson?.let { it as Map<*, *> }?.forEach { mapEntry ->
            if (mapEntry.value is AbstractMap<*, *>) {

                val record: Map<*, *> = mapEntry.value as Map<*, *>

                // A key that is not numeric throws out of this method, so the caller's catch block
                // handles it.
                val gid = (mapEntry.key as String).toLong()
                record["updated"]?.let { updated ->
                    try {
                        (updated as ArrayList<*>).forEach {
                            // Takes the first entry's value whatever its key. Numbers arrive as
                            // Double, so 40.0 becomes uid 40.
                            val uid = (it as AbstractMap<*, *>).entries.elementAt(0).value as Double
                            if (groupGids.contains(gid) && peopleUids.contains(uid.toLong())) {
                                groupPersonJoinsUpdated.add(GroupPersonJoin(uid.toLong(), gid))
                            }
                        }
                    } catch (e: Exception) {
                        // A bad item ends this list's loop, but joins collected before it are
                        // still written.
                        Log.e("Group Join", e.message, e)
                        hasError = true
                    }
                }
                record["deleted"]?.let { deleted ->
                    try {
                        (deleted as ArrayList<*>).forEach {
                            val uid = (it as AbstractMap<*, *>).entries.elementAt(0).value as Double
                            if (groupGids.contains(gid) && peopleUids.contains(uid.toLong())) {
                                groupPersonJoinsDeleted.add(GroupPersonJoin(uid.toLong(), gid))
                            }
                        }
                    } catch (e: Exception) {

                        Log.e("Group Join", e.message, e)
                        hasError = true
                    }
                }

            } else {
                // A record that is not a map is logged and flagged, and the remaining entries are
                // still processed.
                Log.e("record type: ", mapEntry.value?.javaClass?.canonicalName
                        ?: "unknown")
                hasError = true
            }
        }
        // Collected joins are written even when `hasError` is true.
        processGroupPersonRecords(groupPersonJoinsUpdated, groupPersonJoinsDeleted)
        return hasError
    }

    private fun processGroupPersonRecords(groupPersonJoinsUpdated: ArrayList<GroupPersonJoin>, groupPersonJoinsDeleted: ArrayList<GroupPersonJoin>) {
        // GET PEOPLE: was something deleted?
        if (!groupPersonJoinsDeleted.isEmpty()) {
            // Deletes run before inserts, so a pair present in both lists ends up stored.
            coreDatabase.groupPersonJoionDao().deleteRecords(groupPersonJoinsDeleted)
        }

        // GET PEOPLE: inserted or updated
        if (!groupPersonJoinsUpdated.isEmpty()) {
            coreDatabase.groupPersonJoionDao().insertRecords(groupPersonJoinsUpdated)
        }
    }

    /**
     * 0 is the never-synced marker.
     */
    internal fun isInitialSync(lastSuccessfulSyncTime: Long) = lastSuccessfulSyncTime == 0L

    /**
     * True only while the very first sync is in progress.
     */
    fun firstSyncRunning() = lastSyncTime == 0L && isRunning

    fun hasSyncedOnce() = lastSyncTime != 0L

    private fun successfulFirstPartOfSync(errorSavingFirstPartOfSync: Boolean, errorSavingGidUids: Boolean) = !(errorSavingFirstPartOfSync || errorSavingGidUids)

    /**
     * Clears only memory; the persisted time in settings is untouched. A run still in flight then
     * sees a null or different session and leaves state alone.
     */
    fun onLogout() {
        lastSyncTime = 0
        isRunning = false
        requestSessionId = null
    }
}
