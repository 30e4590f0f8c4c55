/*
 * Room DAO for the Leaders table, whose resyncLeaders replaces every stored leader with a given
 * list.
 */
package mb.android.kits.sccrm.coreDb

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import mb.android.kits.sccrm.checkin.entities.Leader

@Dao
abstract class LeaderDao: BaseDao<Leader> {
    @Query("SELECT * FROM Leaders")
    abstract fun loadAllLeaders(): List<Leader>

    @Insert
    abstract fun insertAllLeaders(leaders: List<Leader>)

    @Query("DELETE FROM Leaders")
    abstract fun clearTable()

    /**
     * Because this runs as one transaction, readers never see the table emptied but not yet
     * refilled.
     */
    @Transaction
    open fun resyncLeaders(leaderList: List<Leader>) {
        clearTable()
        insertAllLeaders(leaderList)
    }
}
