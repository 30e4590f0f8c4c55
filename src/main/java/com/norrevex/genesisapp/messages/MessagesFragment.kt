/*
 * Hosts a scrolling list of messages fed by a fragment-scoped MessagesViewModel. The order of the
 * lifecycle steps matters: onCreateView obtains the view model, onViewCreated creates the adapter,
 * and onStart observes allMesages. Each emission updates the count text and hands the list to the
 * adapter, which must already exist by onStart.
 */
package com.norrevex.genesisapp.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.databinding.FragmentMessagesBinding
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment

class MessagesFragment: GenesisBaseFragment(){

    private var binding: FragmentMessagesBinding? = null

    /**
     * Because it is scoped to this fragment, the same instance survives configuration changes.
     */
    private lateinit var viewModel: MessagesViewModel

    private lateinit var adapter: MessageListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentMessagesBinding.inflate(inflater, container, false)

        viewModel = ViewModelProviders.of(this).get(MessagesViewModel::class.java)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()

    }

    private fun setupUI(){
        binding?.messagesRecyclerview?.setBackgroundColor(Config.themeColors.backgroundColor)
        // false because the list's size changes with each emission.
        binding?.messagesRecyclerview?.setHasFixedSize(false)

        adapter = MessageListAdapter(requireContext())
        binding?.messagesRecyclerview?.adapter = adapter
        binding?.messagesRecyclerview?.layoutManager = LinearLayoutManager(context)
        binding?.messagesRecyclerview?.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    override fun onStart(){
        super.onStart()

        // Clearing first keeps repeated onStart calls from stacking duplicate observers.
        // Observation is tied to the fragment's lifecycle, not the view's.
        viewModel.allMesages.removeObservers(this)
        viewModel.allMesages.observe(this, Observer { messages: List<Message> ->
            // Update the cached copy of the messages in the adapter.
            binding?.numberOfMessages?.text = messages.size.toString()
            adapter.setMessages(messages)
        })
    }
}
