/*
 * Loads the sermon feed through MediaListProvider when the view is created and on each pull to
 * refresh, keeps the last list in items and builds a fresh MyMediaRecyclerViewAdapter from it. An
 * error shows a message in the empty text and leaves the adapter already set as it was. The
 * fragment is on EventBus from view creation to view destruction, and each stream status event
 * rebuilds the adapter so its live row follows the stream.
 */
package com.norrevex.genesisapp.sermons

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.net.CallState
import com.norrevex.genesisapp.net.providers.MediaListProvider
import com.norrevex.genesisapp.shared.GenesisNavigationFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The church's sermons: the live stream while it is on, the newest sermon featured, then the
 * others. A tap opens a sermon's details; pull to refresh loads the feed again.
 */
class SermonsListFragment : GenesisNavigationFragment() {

    companion object {
        private const val ID_KEY = "id"

        @JvmStatic
        fun newInstance(pageId: String): SermonsListFragment = SermonsListFragment().apply {
            arguments = Bundle().apply { putString(ID_KEY, pageId) }
        }
    }

    /**
     * Set in onViewCreated; until then the ?. calls on these views do nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var refreshView: SwipeRefreshLayout? = null
    private var emptyView: TextView? = null
    /**
     * Kept across adapter rebuilds; starts empty, so a stream event before the first load is
     * ignored.
     */
    private var items: List<MediaItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_sermons_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Config.themeColors.backgroundColor)
        recyclerView = view.findViewById<RecyclerView>(R.id.sermonsRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
        }
        emptyView = view.findViewById<TextView>(R.id.sermonsEmptyText).apply {
            setTextColor(Config.themeColors.secondaryTextColor)
        }
        refreshView = view.findViewById<SwipeRefreshLayout>(R.id.sermonsRefreshLayout).apply {
            setOnRefreshListener { loadSermons() }
        }
        loadSermons()
        // EventBus rejects a second registration of the same subscriber with an exception, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        configureToolbar(true, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun loadSermons() {
        // The spinner is shown for the first load as well, not only for a pull.
        refreshView?.isRefreshing = true
        MediaListProvider().requestData { state ->
            when (state) {
                is CallState.Loading -> {}
                is CallState.Success -> {
                    refreshView?.isRefreshing = false
                    items = state.data.items
                    showItems()
                }
                is CallState.Error -> {
                    refreshView?.isRefreshing = false
                    // Goes through context?. because the fragment's own getString throws once the
                    // fragment is detached.
                    emptyView?.text = context?.getString(R.string.sermons_error)
                    emptyView?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showItems() {
        // Returns when detached, as the adapter needs an Activity.
        val activity = activity ?: return
        // Reset here because an earlier error may have put its message in this view.
        emptyView?.text = getString(R.string.sermons_empty)
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter each time instead of a data change, since the adapter reads the stream
        // state only when it is built.
        recyclerView?.adapter = MyMediaRecyclerViewAdapter(activity, items) { openDetails(it) }
    }

    private fun openDetails(item: MediaItem) {
        val activity = activity ?: return
        // The cast picks the Parcelable putExtra; SermonDetailsActivity reads it back with
        // getParcelableExtra under the same key.
        startActivity(Intent(activity, SermonDetailsActivity::class.java).putExtra(Constants.argTappedItem, item as Parcelable))
    }

    /** The live row comes and goes with the stream. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamStatusUpdateEvent(event: Events.StreamStatusUpdate) {
        // Skipped while nothing is loaded; the load builds the adapter itself.
        if (items.isNotEmpty()) showItems()
    }
}
