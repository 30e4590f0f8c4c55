/*
 * Tests the offline sync: MuxCallProvider pulls people, groups and memberships from the stub
 * server into Room. The test then reads them back through DataBaseDatasource. Set-up empties the
 * Room tables and resets the provider after sign-in, so the sync starts from nothing and reports a
 * change. The sync result comes both through the requestData callback and through a listener. The
 * test waits for both before it asserts.
 */
package mb.android.kits.sccrm.signin

import java.util.concurrent.Executors
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import mb.android.kits.sccrm.signin.net.MuxSyncListener
import android.content.Context
import android.net.ConnectivityManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The offline people and groups sync into Room, read back through DataBaseDatasource.
 */
@RunWith(RobolectricTestRunner::class)
class MuxCallProviderTest {

    @Before
    fun setUp() {
        val app = SccrmTestSupport.start()
        SccrmTestSupport.signIn()
        // Room refuses the main thread, so the tables are cleared on a worker. The get call blocks
        // until that is done.
        Executors.newSingleThreadExecutor().submit { CoreDatabase.database.clearAllTables() }.get()
        // onLogout resets the provider before init, so each test's sync starts without earlier
        // state.
        MuxCallProvider.onLogout()
        val connectivity = ConnectivityCheckerImpl(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        MuxCallProvider.init(connectivity, CoreDatabase.database, SccrmSettings.load(app))
    }

    @After
    fun tearDown() = SccrmTestSupport.stop()

    @Test
    fun syncStoresPeopleGroupsAndMembershipsForOfflineUse() {
        val states = mutableListOf<CallState<Boolean>>()
        // Only onComplete is used. It stores whether the sync changed anything in the field that
        // the wait below reads.
        MuxCallProvider.addListener(object : MuxSyncListener {
            override fun onRequest() {}
            override fun onFailure() {}
            override fun onComplete(changed: Boolean) {
                this@MuxCallProviderTest.changed = changed
            }
        })
        MuxCallProvider.requestData { states.add(it) }
        // The callback and the listener report on their own, so the wait needs both the Success
        // state and a non-null changed value.
        SccrmTestSupport.awaitUntil("sync") { states.lastOrNull() is CallState.Success && this.changed != null }
        assertEquals(true, this.changed)
        // A successful sync stores a timestamp above zero in the settings.
        assertTrue(SccrmSettings.load(SccrmTestSupport.app).lastSuccessfulSync > 0)

        // Room refuses the main thread: read back on a worker, as the app's screens do.
        val read = Executors.newSingleThreadExecutor().submit<Triple<List<String>, List<Long>, List<String>>> {
            val db = DataBaseDatasource()
            Triple(
                db.loadAllPeople().map { it.fname },
                db.getPeopleInGroup(10).map { it.uid.toLong() }.sorted(),
                db.loadAllGroups().map { it.group.name }
            )
        }.get()
        assertTrue(read.first.containsAll(listOf("Daniel", "Rachel", "Linh")))
        // The uids are sorted because the order of Room's group members is not asserted, only the
        // set 102 and 201.
        assertEquals(listOf(102L, 201L), read.second)
        assertTrue(read.third.containsAll(listOf("Directory", "Wednesday Bible Study")))
    }

    /**
     * This field is volatile because the listener sets it while the main-thread wait reads it.
     */
    @Volatile
    private var changed: Boolean? = null
}
