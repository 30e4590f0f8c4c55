/*
 * Shows one service planning event: it reads the event and an optional event list from the intent,
 * places a ServicePlanningEventPagerFragment in frameContainer, and lets child screens push
 * playlist, details and music player screens on top. Each push goes through a set...Fragment
 * method that sets the toolbar title and adds to the back stack. A back stack listener then
 * re-derives the title from the fragment frameContainer shows. servicePlanningDate is shared
 * state, set when a details screen opens and reused when the stack returns to one.
 */
package com.norrevex.genesisapp.servicePlanning.eventPager

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.widget.Toolbar

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.servicePlanning.ServicePlanningAssignmentUserListFragment
import com.norrevex.genesisapp.servicePlanning.ServicePlanningListItem
import com.norrevex.genesisapp.servicePlanning.ServicePlanningRehearsalListFragment
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowDetailsScreen
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowLedByDetailsScreen
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowListFragment
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowListItem
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowPlaylistListFragment
import com.norrevex.genesisapp.servicePlanning.musicPlayer.MusicPlayerScreen
import com.norrevex.genesisapp.servicePlanning.musicPlayer.MusicPlayerTrack
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.addToBackstackNoDupe

/**
 * Screen for a single event.
 * Hosts the event pager and the service flow sub-screens opened from it.
 */
class ServicePlanningEventActivity : GenesisBaseActivity() {

    /**
     * Theme colours are read on first use in setupToolbar, not at construction.
     */
    private val appearance by lazy { Config.themeColors }
    var servicePlanningToolbar: Toolbar? = null
    var currentEvent: ServicePlanningListItem.Event? = null

    var eventList: ArrayList<ServicePlanningListItem.Event>? = null

    /**
     * Date shown as the title of both details screens; kept so the back stack listener can restore
     * it after a pop.
     */
    var servicePlanningDate: String ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_serviceplanning_assignment)

        servicePlanningToolbar = findViewById(R.id.servicePlanningToolbar)
        setupToolbar()

        // The event is required: a missing extra, or one of another type, ends in the
        // RuntimeException below. API 33+ uses the typed getParcelable; older levels use the
        // untyped call with a safe cast, which yields null for a wrong type.
        val event = intent.extras?.let {
            if (Build.VERSION.SDK_INT >= 33) { // Support api level 33 and above
                it.getParcelable(eventKey, ServicePlanningListItem.Event::class.java)
            } else {
                it.getParcelable<Parcelable>(eventKey) as? ServicePlanningListItem.Event
            }
        } ?: throw RuntimeException("ServicePlanningAssignmentActivity must be started with an event.")
        currentEvent = event

        // The list is optional; when missing it stays null here and the pager receives an empty
        // list.
        eventList = intent.extras?.let { bundle ->
            if (Build.VERSION.SDK_INT >= 33) {
                return@let bundle.getParcelableArrayList(
                    EVENT_KEY_LIST, ServicePlanningListItem.Event::class.java
                )
            } else {
                return@let bundle.getParcelableArrayList<ServicePlanningListItem.Event>(EVENT_KEY_LIST)
            }
        }
        // Only on a first start; after recreation the fragment manager restores the pager, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(
                R.id.frameContainer,
                ServicePlanningEventPagerFragment.newInstance(
                    currentEvent = event,
                    listItems = eventList ?: arrayListOf()
                )
            )
            .commit()

        setToolbarTitleOnBackPress()
    }


    private fun setupToolbar() {
        servicePlanningToolbar?.let {
            it.setBackgroundColor(appearance.toolbarBackgroundColor)
            it.setTitleTextColor(appearance.primaryTextColor)
            it.setTitle(R.string.service)
            it.elevation = 4f
            setSupportActionBar(it)
            supportActionBar?.let { actionBar ->
                actionBar.setDisplayShowHomeEnabled(true)
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeAsUpIndicator(upArrow)
                actionBar.setDisplayShowTitleEnabled(true)
            }
            // The arrow goes through onBackPressed, so it pops sub screens before closing the
            // activity.
            it.setNavigationOnClickListener { onBackPressed() }
        }
    }


    fun setupToolbarTitle(title: Int) {
        servicePlanningToolbar?.let {
            it.setTitle(title)
        }
    }

    private fun setupToolbarTitle(title: String) {
        servicePlanningToolbar?.let {
            it.title = title
        }
    }

    /**
     * Pops one sub screen at a time; with an empty back stack the default handling finishes the
     * activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * Runs after every back stack change, push or pop, and sets the title again from the fragment
     * now found in frameContainer. Details screens get the stored date, or empty if none. Any
     * other fragment, including the pager or no fragment at all, gets the service flow title.
     */
    fun setToolbarTitleOnBackPress() {
        supportFragmentManager.addOnBackStackChangedListener {
            supportFragmentManager.findFragmentById(R.id.frameContainer).let { fragment ->
                when (fragment) {
                    is ServiceFlowPlaylistListFragment -> setupToolbarTitle(R.string.playlist)
                    is ServiceFlowListFragment -> setupToolbarTitle(R.string.serviceFlow)
                    is ServicePlanningAssignmentUserListFragment -> setupToolbarTitle(R.string.assignments)
                    is ServicePlanningRehearsalListFragment -> setupToolbarTitle(R.string.rehearsals)
                    is ServiceFlowDetailsScreen -> setupToolbarTitle(servicePlanningDate?:"")
                    is ServiceFlowLedByDetailsScreen -> setupToolbarTitle(servicePlanningDate?:"")
                    is MusicPlayerScreen -> setupToolbarTitle("")
                    else -> setupToolbarTitle(R.string.serviceFlow)
                }
            }
        }
    }

    /**
     * Uses add rather than replace, so the screens below stay in frameContainer and reappear when
     * this entry is popped.
     */
    fun setServiceFlowPlaylistSubFragment() {
        setupToolbarTitle(R.string.playlist)
        supportFragmentManager.beginTransaction()
            .add(R.id.frameContainer, ServiceFlowPlaylistListFragment.newInstance())
            .addToBackStack("ServiceFlowPlaylistListFragment").commit()
    }

    fun setServiceFlowDetailsSubFragment(strDate: String, serviceFlowDetails: ServiceFlowListItem.ServiceFlowDetails) {
        servicePlanningDate = strDate
        setupToolbarTitle(strDate)
        supportFragmentManager.beginTransaction()
            .add(R.id.frameContainer, ServiceFlowDetailsScreen.newInstance(serviceFlowDetails = serviceFlowDetails))
            .addToBackStack("ServiceFlowDetailsScreen").commit()
    }
    fun setServiceFlowLedByDetailsSubFragment(strDate: String ) {
        servicePlanningDate = strDate
        setupToolbarTitle(strDate)
        supportFragmentManager.beginTransaction()
            .add(R.id.frameContainer, ServiceFlowLedByDetailsScreen.newInstance())
            .addToBackStack("ServiceFlowLedByDetailsScreen").commit()
    }
    /**
     * A null date keeps the stored one, so popping back to a details screen still shows its date.
     * The title is blanked, and placing MusicPlayerScreen under its tag is left to
     * addToBackstackNoDupe.
     */
    fun setServiceFlowMusicPlayerFragment(strDate: String?=null,musicList:List<MusicPlayerTrack>) {
        if(strDate!=null)
            servicePlanningDate = strDate
        setupToolbarTitle("")
        supportFragmentManager.beginTransaction()
            .addToBackstackNoDupe(supportFragmentManager,R.id.frameContainer, MusicPlayerScreen.newInstance(musicList),"MusicPlayerScreen").commit()
    }

    companion object {
        const val eventKey = "event"
        const val EVENT_KEY_LIST = "EVENT_LIST"
        /**
         * Passes the event and the optional list as parcelable extras under the keys onCreate
         * reads back.
         */
        fun start(
            context: Context,
            event: ServicePlanningListItem.Event,
            listItems: ArrayList<ServicePlanningListItem.Event>?
        ) {
            val intent = Intent(context, ServicePlanningEventActivity::class.java)
            intent.putExtra(eventKey, event)
            intent.putParcelableArrayListExtra(EVENT_KEY_LIST, listItems)
            context.startActivity(intent)
        }
    }
}
