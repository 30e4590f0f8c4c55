/*
 * Room database holding people, groups, leaders and group memberships, at schema version 1 with no
 * exported schema. The companion keeps a single instance that is built lazily on first access.
 * Callers reach each table through the DAO accessors on that instance.
 */
package mb.android.kits.sccrm.coreDb

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import mb.android.kits.sccrm.SimpleChurchApplication
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Leader
import mb.android.kits.sccrm.directory.entities.GroupPersonJoin
import mb.android.kits.sccrm.directory.entities.Person

/**
 * The offline copy of the people and groups the user may see (filled by MuxCallProvider).
 */
@Database(entities = [Person::class, Group::class, Leader::class, GroupPersonJoin::class], version = 1, exportSchema = false)
abstract class CoreDatabase : RoomDatabase() {
    abstract fun personDao(): PersonDao
    abstract fun groupDao(): GroupDao
    abstract fun groupPersonJoionDao(): GroupPersonJoinDao
    abstract fun leaderDao(): LeaderDao

    companion object {
        private const val NAME = "sccrm-core.db"

        /**
         * Volatile, so that a thread reading this field outside the lock sees an instance
         * published by another thread.
         */
        @Volatile
        private var instance: CoreDatabase? = null

        val database: CoreDatabase
            /**
             * Without JvmName, this getter would compile to getDatabase() and clash with the
             * function of that name. Java code therefore calls it as database() on the companion.
             */
            @JvmName("database") get() = getDatabase()

        /**
         * Opens the database on first use, with the kit's application context.
         */
        fun getDatabase(): CoreDatabase = instance ?: synchronized(this) {
            // The null check is repeated inside the lock. A thread that waited while another
            // thread built the database reuses that instance instead of opening a second one.
            instance ?: Room.databaseBuilder(SimpleChurchApplication.context, CoreDatabase::class.java, NAME)
                .build()
                .also { instance = it }
        }
    }
}
