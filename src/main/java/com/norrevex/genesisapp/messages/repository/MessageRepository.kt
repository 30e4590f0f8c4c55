package com.norrevex.genesisapp.messages.repository

import androidx.lifecycle.LiveData
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.messages.db.MessagesDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads and writes the stored messages. "Now" is written in the server's UTC format, so messages
 * scheduled for later stay hidden until their time.
 */
class MessageRepository(private val messagesDao: MessagesDao) {

    private fun now(): String = KitUtils.getEndPointUTCDate(System.currentTimeMillis())

    val allMessages: LiveData<List<Message>>
        get() = messagesDao.getAllMessages(now())

    fun message(id: String): LiveData<Message?> = messagesDao.getSingleMessage(now(), id)

    suspend fun insert(message: Message) = withContext(Dispatchers.IO) {
        messagesDao.upsert(message)
    }

    suspend fun setRead(id: String) = withContext(Dispatchers.IO) {
        messagesDao.setSingleMessageToRead(id)
    }
}
