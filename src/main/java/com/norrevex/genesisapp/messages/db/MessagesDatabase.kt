package com.norrevex.genesisapp.messages.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The device's copy of the church's messages.
 */
@Database(entities = [Message::class], version = 1, exportSchema = false)
abstract class MessagesDatabase : RoomDatabase() {
    abstract fun messageDao(): MessagesDao

    companion object {
        private const val NAME = "messages.db"

        @Volatile
        private var instance: MessagesDatabase? = null

        /** Opens the database on first use, with the application context. */
        fun getDatabase(context: Context): MessagesDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, MessagesDatabase::class.java, NAME)
                .build()
                .also { instance = it }
        }
    }
}
