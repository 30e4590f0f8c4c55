/*
 * Connects the message screens to the stored messages. Reads are LiveData from MessageRepository,
 * and marking a message read runs as a coroutine in the view model's scope.
 */
package com.norrevex.genesisapp.messages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.messages.db.MessagesDatabase
import com.norrevex.genesisapp.messages.repository.MessageRepository
import kotlinx.coroutines.launch

class MessagesViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = MessageRepository(MessagesDatabase.getDatabase(application).messageDao())

    /** The messages to show, newest first. */
    val allMesages: LiveData<List<Message>> = repository.allMessages

    /**
     * The cut-off for scheduled messages is the moment of this call, not of each later update.
     */
    fun message(id: String): LiveData<Message?> = repository.message(id)

    fun markRead(id: String) {
        // This is cancelled if the view model is cleared first. The repository runs the write on
        // the IO dispatcher.
        viewModelScope.launch { repository.setRead(id) }
    }
}
