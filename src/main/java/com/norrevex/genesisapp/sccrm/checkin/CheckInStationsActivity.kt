/*
 * Chooses what to show when check-in starts, using network state, the view model's verdict and an
 * optional override flag. Each onResume either asks the view model to check for an active QR code
 * or existing check-ins, or, when offline, goes to the badge screen if someone is already checked
 * in, and closes otherwise. View states from the observer go to the QR screen, the badge screen or
 * the station list. A lone station skips the list and opens people selection directly. Two or more
 * stations inflate the layout and fill the adapter.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivityCheckInStationsBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity

import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel
import mb.android.kits.sccrm.checkin.viewStates.StationsViewState

class CheckInStationsActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener{
    /**
     * The binding stays null until displayScreen inflates it for two or more stations, which is
     * why every view access uses ?. calls.
     */
    private var binding : ActivityCheckInStationsBinding? = null
    private var mDetector: GestureDetector? = null
    private lateinit var viewModel: StationCheckInViewModel
    private lateinit var adapter: StationRecyclerViewAdapter
    /**
     * This is read from the launching intent. When it is true, the QR-code and badge states fetch
     * the stations again and show them instead of leaving this screen.
     */
    var override: Boolean = false
    var savedStations: List<Station> = ArrayList()
    /**
     * Stations that arrive are displayed only when this is false or override is set. It is reset
     * on each resume and cleared by ContinueToStations or the override paths.
     */
    var screenHidden = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered here, before onResume triggers the first request, so the
        // resulting view states are not missed.
        setupViewModel()

        if (intent.hasExtra(Constants.override)) {
            override = intent.getBooleanExtra(Constants.override, false)
        }
    }

    var SCREEN_NAME: String = "SCCRM - Stations Checkin"

    override fun onResume() {
        super.onResume()
        screenHidden = true
        when {
            // Network is checked first. Offline, the device still shows badges for people already
            // checked in, and otherwise leaves the screen.
            verifyAvailableNetwork() -> {
                viewModel.handleActiveQRCodeOrActiveCheckedIns()
                AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_LAUNCH);
            }

            CheckedinManager.hasSuccessfulCheckedInPeople() -> showBadgeScreen()

            else -> finish()
        }
    }

    fun verifyAvailableNetwork(): Boolean {
        val connectivityManager =
            this.baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // This returns true only when an active network exists and reports itself connected. A
        // null network info counts as offline.
        return networkInfo != null && networkInfo.isConnected
    }

    private fun showChurchLogo() {
        val logoURL: String? = Config.projectConfig.settings.app.logoURL
        val organizationName = Config.projectConfig.settings.app.organizationName

        binding?.stationLogo?.apply {
            ImageUtils.loadOrgLogo(
                this,
                logoURL,
                organizationName,
                false
            )
        }
        binding?.churchName?.text = organizationName
    }

    private fun setupRecyclerView() {
        adapter = StationRecyclerViewAdapter(this, this)
        val context = this

        binding?.stationList?.layoutManager = LinearLayoutManager(context)

        val horizontalDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding?.stationList?.addItemDecoration(horizontalDecoration)
        binding?.stationList?.adapter = adapter
    }

    fun onStationClicked(station: Station) {
        setupStationInSharedPrefs(station)
        showPeopleSelectCheckin(station)
    }

    private fun setupStationInSharedPrefs(station: Station) {
        // Groups from an earlier station are cleared before the new station is recorded, so they
        // do not carry over into this check-in.
        CurrentCheckinManager.clearCurrentCheckinginGroups()
        CurrentCheckinManager.stationSelected(station.stationId, station.stationName, station.limitGroupsToMembership)
    }

    protected open fun showPeopleSelectCheckin(station: Station?, singleStationOnlyAvailable: Boolean = false) {
        val intent = Intent(this@CheckInStationsActivity, PeopleSelectActivity::class.java)
        // Extras are attached only for a non-null station. The activity finishes right after
        // launching, so people selection replaces it in the back stack.
        if (station != null) {
            intent.putExtra("com.norrevex.genesisapp.sccrm.Station", station);
            intent.putExtra("com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable", singleStationOnlyAvailable)
        }
        startActivityForResult(intent, checkInRequestCode)
        finish()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    private fun themeUI() {
        // set up theme
        if (!Config.themeColors.isLightTheme) {
            // On a dark theme the close icon is swapped for the white variant so it stays visible
            // on the toolbar background colour.
            binding?.ministryoneClose?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_mb_close_white_24dp
                )
            )
        }
        binding?.checkInTitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.churchName?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.stationDescription?.setTextColor(Config.themeColors.secondaryTextColor)

        binding?.layoutParent?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.stationLayout?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.stationList?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(StationCheckInViewModel::class.java)
        viewModel.stationsViewState.observe(this,{viewState -> viewStateChanged(viewState)})
    }

    private fun viewStateChanged(newState: StationsViewState) {
        // StationsRetrieveInProgress is handled deliberately with no action. The remaining states
        // each route to one handler.
        when(newState) {
            is StationsViewState.StationsRetrieveInProgress -> {
            }
            is StationsViewState.ShowError -> showError(newState.message, newState.authFailure)
            is StationsViewState.StationsReturned -> { initUIAndsetupList(newState.stations)}
            is StationsViewState.LoadQRCodeScreen -> showQRCode()
            is StationsViewState.LoadBadgeScreen -> showBadgeScreen()
            is StationsViewState.ContinueToStations -> continueToStations()
        }
    }

    protected open fun continueToStations() {
        screenHidden = false
    }

    protected open fun showQRCode() {
        // With override set, the QR screen is bypassed: the stations are requested again and the
        // screen is unhidden, so the next StationsReturned displays the list.
        if (override) {
            viewModel.makeStationsCall() //make call again
            screenHidden = false
        } else {
            startActivity(Intent(this@CheckInStationsActivity, QRCodeActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    protected open fun showBadgeScreen() {
        // This follows the same override rule as showQRCode, with the badge screen as the screen
        // that gets bypassed.
        if (override) {
            viewModel.makeStationsCall() //make call again
            screenHidden = false
        } else {
            startActivity(Intent(this@CheckInStationsActivity, CheckInCompleteActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    private fun initUIAndsetupList(stations: List<Station>) {
        // The stations are stored whatever the visibility. They are displayed only if override is
        // set or the screen was already unhidden when they arrived.
        savedStations = stations
        if (override || !screenHidden) {
            displayScreen()
        }
    }

    private fun displayScreen() {
        // An empty list returns before any content view is set.
        if (savedStations.isEmpty()) return
        // With one station, for example [Main], that station is recorded and people selection
        // opens with singleStationOnlyAvailable set to true, skipping the list.
        if (savedStations.size == 1) {
            setupStationInSharedPrefs(savedStations[0])
            showPeopleSelectCheckin(savedStations[0], true)
        } else {
            binding = ActivityCheckInStationsBinding.inflate(
                LayoutInflater.from(this)
            )

            // The content view is set only in this branch, so the layout exists only when there
            // are two or more stations.
            setContentView(binding!!.root)

            binding?.ministryoneClose?.setOnClickListener { view -> finish() }
            themeUI()
            demoAppSetup()
            setupRecyclerView()
            showChurchLogo()
            dismissProgressDialog()
            // The stations are handed to the adapter last, after the list's layout manager,
            // divider and adapter have been attached.
            adapter.setStations(savedStations)
        }
    }

    private fun showError(message: String?, unAuthenticated: Boolean) {
        Log.d(SCREEN_NAME, getString(R.string.error_editing_account))
        Logging.i("Error message: $message")

        // This is an exact string match. A "Not connected to data" error is treated like the
        // offline case in onResume: the badge screen if anyone is checked in, otherwise finish.
        if (message == "Not connected to data") {
            if (CheckedinManager.hasSuccessfulCheckedInPeople()) {
                showBadgeScreen()
            } else {
                finish()
            }
            return
        }

        // Authentication failures are handed to the base class handler, and this screen stays
        // open.
        if (unAuthenticated) {
            handleAuthenticatedResponse(unAuthenticated)
            return
        }

        // Any other error shows a generic toast and closes the screen.
        showToastWithMessage("Error loading checkin stations")
        finish()
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    /**
     * This empty hook runs during displayScreen after theming. Subclasses can override it for
     * demo-specific setup.
     */
    open internal fun demoAppSetup() {}
}
