/*
 * Room data access for the messages table. upsert writes incoming message data but keeps each
 * row's local isRead flag. Small updates flip that flag. The LiveData queries return only rows
 * that are not deleted and whose scheduledTime is at or before a caller-supplied time string. That
 * time is compared as text, so callers must pass it in the same format as the stored scheduledTime
 * values.
 */
package com.norrevex.genesisapp.messages.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface MessagesDao {

    /**
     * IGNORE keeps the existing row on a key conflict, and Room then returns -1 instead of a row
     * id; upsert relies on that.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(message: Message): Long

    /**
     * isRead is deliberately absent from the SET list, so refreshing a message from new data never
     * resets whether the user has read it.
     */
    @Query(
        "UPDATE messages SET body = :body, dateCreated = :dateCreated, dateModified = :dateModified, " +
                "isDeleted = :isDeleted, organizationId = :organizationId, profileId = :profileId, " +
                "scheduled = :scheduled, scheduledTime = :scheduledTime, sent = :sent, subject = :subject, " +
                "`type` = :type WHERE id LIKE :id"
    )
    fun updateAllExceptIsRead(
        body: String,
        dateCreated: String,
        dateModified: String,
        id: String,
        isDeleted: Boolean,
        organizationId: String,
        profileId: String,
        scheduled: Boolean,
        scheduledTime: String,
        sent: Boolean,
        subject: String,
        type: Int
    )

    // Inserts the message, or updates every field but the read state when it already exists
    @Transaction
    fun upsert(message: Message) {
        val id = insert(message)
        // A negative id means the insert was ignored because the row already existed, so the
        // existing row is updated in place instead.
        if (id < 0) {
            updateAllExceptIsRead(
                body = message.body,
                dateCreated = message.dateCreated,
                dateModified = message.dateModified,
                id = message.id,
                isDeleted = message.isDeleted,
                organizationId = message.organizationId,
                profileId = message.profileId,
                scheduled = message.scheduled,
                scheduledTime = message.scheduledTime,
                sent = message.sent,
                subject = message.subject,
                type = message.type
            )
        }
    }

    /**
     * Only messages already due are marked read; messages scheduled for later stay unread until
     * their time passes.
     */
    @Query("UPDATE messages SET isRead = 1 WHERE scheduledTime <= :currentDateTime")
    fun setAllMessagesToRead(currentDateTime: String)

    @Query("UPDATE messages SET isRead = 0 WHERE id = :id")
    fun setSingleMessageToUnread(id: String)

    @Query("UPDATE messages SET isRead = 1 WHERE id = :id")
    fun setSingleMessageToRead(id: String)

    @Query("SELECT * FROM messages WHERE isDeleted IS 0 AND sent IS 1 AND scheduledTime <= :currentDateTime ORDER BY dateCreated DESC")
    fun getAllMessages(currentDateTime: String): LiveData<List<Message>>

    /**
     * Unlike the list queries, this does not require sent to be set, so a due but unsent message
     * can still be opened by id.
     */
    @Query("SELECT * FROM messages WHERE id = :id AND isDeleted IS 0 AND scheduledTime <= :currentDateTime LIMIT 1")
    fun getSingleMessage(currentDateTime: String, id: String): LiveData<Message?>

    /**
     * Same filter as getAllMessages plus isRead = 0; because it is LiveData, observers see the
     * list shrink as messages are marked read.
     */
    @Query("SELECT * FROM messages WHERE isRead IS 0 AND isDeleted IS 0 AND sent IS 1 AND scheduledTime <= :currentDateTime ORDER BY dateCreated DESC")
    fun getUnreadMessages(currentDateTime: String): LiveData<List<Message>>

    /**
     * Removes every row, including local read flags, so a later upsert starts every message
     * unread.
     */
    @Query("DELETE FROM messages")
    fun deleteAll()
}
