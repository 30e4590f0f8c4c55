package com.norrevex.genesisapp.messages

/**
 * Keys of the messages preferences file (the push token, its registration, the unread badge and
 * the sync times) and the tag of the messages worker.
 */
object MessageConstants {
    const val SHARED_PREFERENCE_FILE_MESSAGES = "com.norrevex.genesisapp.messages"
    const val PREF_FIREBASE_USER_TOKEN = "firebaseUserToken"
    const val TOKEN_REGISTERED = "firebaseTokenRegistered"
    const val PREF_MESSAGES_UNREAD = "messagesUnread"
    const val PREF_MESSAGES_LAST_SYNC_TIME = "messagesLastSyncTime"
    const val INTITIAL_MESSAGES_SINCE_TIME = "initialMessagesSinceTime"
    const val MESSAGES_WORKER_TAG = "messagesWorker"
}
