package com.norrevex.genesisapp.messages.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One message of the church, as MessagesWorker stores it from the server. isRead is kept on the
 * device only; times are the server's UTC strings ("yyyy-MM-dd'T'HH:mm:ss.SSS").
 */
@Entity(tableName = "messages")
data class Message(
    val isRead: Boolean,
    val body: String,
    val dateCreated: String,
    val dateModified: String,
    @PrimaryKey val id: String,
    val isDeleted: Boolean,
    val organizationId: String,
    val profileId: String,
    val scheduled: Boolean,
    val scheduledTime: String,
    val sent: Boolean,
    val subject: String,
    val type: Int
)
