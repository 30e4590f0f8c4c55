/*
 * Shows one configured page as a refreshable list. newInstance stores the page id in the
 * arguments. onViewCreated looks the page up in the project configuration, wires pull-to-refresh,
 * builds a PageAdapter and subscribes to the event bus. Stream status events then add or remove
 * the live-stream row on the current adapter. onStart logs a page view unless the host activity
 * has flagged a returned activity result.
 */
package com.norrevex.genesisapp.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisNavigationFragment
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamingService

import kotlinx.coroutines.launch

import mb.android.kits.kmm.shared.config.getMenuItemByPageIdOrNull
import mb.android.kits.kmm.shared.config.pages.Page

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PageFragment: GenesisNavigationFragment() {
    /**
     * Stays null when no configured page matches the id; setupAdapter then does nothing and
     * refresh is disabled.
     */
    private var page: Page? = null
    private var recyclerView: RecyclerView? = null
    private var refreshView: SwipeRefreshLayout? = null
    private val config = Config

    companion object {
        private const val ID_KEY = "id"

        @JvmStatic
        fun newInstance(pageId: String): PageFragment {
            val args = Bundle()
            args.putString(ID_KEY, pageId)
            val fragment = PageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshView = view.findViewById(R.id.pageRefreshLayout)
        recyclerView = view.findViewById(R.id.pageRecyclerView)
        // A running stream service is stopped whenever this page's view is created.
        if (Stream.started) {
            StreamingService.StopStreamService(context, false)
        }
        // Everything below runs only when the arguments hold an id; without one the list stays
        // empty and the fragment never registers on the bus.
        arguments?.let { bundle ->
            bundle.get(ID_KEY)?.let { id ->
                val config = this.config
                val page = config.projectConfig.pages.firstOrNull { it.id == id }
                this.page = page
                refreshView?.isEnabled = page != null && page.hasRefreshableContent()
                // Pull-to-refresh rebuilds the whole adapter from the page model rather than
                // updating the existing one.
                refreshView?.setOnRefreshListener { setupAdapter() }
                setupAdapter()
                // EventBus rejects a second registration of the same subscriber, so the check
                // guards against a recreated view; onDestroyView undoes the registration.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        this.logAnalyticsForScreen()
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        configureToolbar(true, false)
    }

    /**
     * Runs in lifecycleScope and returns early if the fragment has no activity. The spinner is
     * turned on only for refreshable pages but is always cleared once the new adapter is set.
     */
    private fun setupAdapter() {
        page?.let { pageModel ->
            lifecycleScope.launch {
                val activity = activity ?: return@launch

                if (pageModel.hasRefreshableContent()) {
                    refreshView?.isRefreshing = true
                }

                recyclerView?.let {
                    it.adapter = PageAdapter(pageModel.pageItems(), activity)
                }

                refreshView?.isRefreshing = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly. When the stream is not
     * live and enabled, the row is removed on any page; otherwise it is added only on the discover
     * page. Nothing happens while the adapter is not yet a PageAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStreamStatusUpdateEvent(streamStatusUpdate: Events.StreamStatusUpdate) {
        if (!Stream.liveAndEnabled) {
            val adapter = recyclerView?.adapter
            (if (adapter is PageAdapter) {
                adapter
            } else null)?.let {
                it.removeStreamItem()
            }
        } else {
            page?.let { pageModel ->
                if (pageModel.isDiscoverPage()) {
                    val adapter = recyclerView?.adapter
                    (if (adapter is PageAdapter) {
                        adapter
                    } else null)?.let {
                        it.addStreamItem()
                    }
                }
            }
        }
    }

    /**
     * The cast assumes the host is a GenesisBaseActivity, and any exception is logged rather than
     * thrown. When the host has flagged a returned activity result, this start is not logged and
     * the flag is cleared, so the next start logs again.
     */
    private fun logAnalyticsForScreen() {
        try {
            val activityResultCalled = (getActivity() as GenesisBaseActivity).activityResultCalled
            if (!activityResultCalled) {
                val id = arguments?.getString(ID_KEY, "") ?: ""
                val page = this.page
                val config = this.config.projectConfig

                // The title comes from the menu item linked to this page id and falls back to the
                // generic pages event name.
                val title = (config.getMenuItemByPageIdOrNull(id)?.title ?: MbaTypes.EventNames.PAGES.eventName)

                // page is set in onViewCreated, which runs before onStart; a page that was never
                // resolved falls through to the PAGES event.
                if (page != null && page.isDiscoverPage()) {
                    AnalyticsEvent.logPageView(MbaTypes.EventNames.DISCOVER, title)
                } else {
                    AnalyticsEvent.logPageView(MbaTypes.EventNames.PAGES, title)
                }
            } else {
                (getActivity() as GenesisBaseActivity).activityResultCalled = false
            }
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }
}
