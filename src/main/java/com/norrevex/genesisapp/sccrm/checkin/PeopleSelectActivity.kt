/*
 * Lists a station's family members for check-in, lets the user open a group picker for each
 * person, and sends the self check-in. onCreate first copies each checking-in person's current
 * groups into tempGroupCheckinList, then takes the station from the intent or from
 * CurrentCheckinManager, and restarts check-in if the station id is not positive. Every onStart
 * asks the view model for the family and makes sure a person record is loaded. The view model's
 * state stream then drives the list, the selected count, errors and the navigation after sending.
 * The back, back-icon and close paths write that snapshot back, so group edits made here are
 * undone.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivityPeopleSelectBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel
import mb.android.kits.sccrm.checkin.viewStates.CheckinFamilyViewState
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class PeopleSelectActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {

    private lateinit var adapter: PeopleRecyclerViewAdapter
    private var mDetector: GestureDetector? = null
    /**
     * Count of family members with at least one group. It is recomputed on each family load and
     * gates the Next button.
     */
    private var numberOfPeopleSelected: Int = 0
    private var sccrmInstanceName: String? = null
    private lateinit var viewModel: CheckInFamilyViewModel
    /**
     * Only the presence of the CAME_FROM_QR_CODE_SCREEN extra is checked, not its value. When set,
     * every exit path returns to QRCodeActivity.
     */
    private var navigatedFromQrCodeScreen = false

    /**
     * Filled lazily by ensurePerson, first from shared preferences and otherwise from the network.
     */
    var person: GetPersonResult? = null

    // Groups chosen when the screen opened, restored when leaving without checking in
    val tempGroupCheckinList: MutableMap<Int, List<Group>> = mutableMapOf()

    /**
     * Always assigned in onCreate before any listener can fire. A stationId of zero or less makes
     * the activity finish before setup completes.
     */
    private lateinit var station: Station

    private var binding: ActivityPeopleSelectBinding? = null

    var screenName: String = "SCCRM - Person Checkin"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPeopleSelectBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)

        sccrmInstanceName = Config.projectConfig.settings.app.sccrmSubdomain

        // The view model must exist before the Next listener and onStart use it. The group
        // snapshot is taken here, before the user can change anything.
        setupViewModel()
        getCurrentGroupsSelected()

        // Starts hidden; it becomes visible only when the AddPersonButtonVisibility state arrives.
        binding?.addPersonText?.visibility = View.INVISIBLE

        binding?.nextBtn?.setOnClickListener {
            if (numberOfPeopleSelected > 0) {
                // If the settings object or its currentUserUID is null, uid 0 is sent.
                viewModel.storeSelfCheckin(sccrmSettings?.currentUserUID
                    ?: 0)
            } else {
                Toast.makeText(this, "Please select one or more Groups", Toast.LENGTH_SHORT).show()
            }
        }

        // Tapping the station name or logo restarts check-in with false, unlike endActivity, which
        // passes true. It does not restore the group snapshot.
        binding?.stationName?.setOnClickListener {
            startCheckIn(false)
            finish()
        }

        binding?.stationLogo?.setOnClickListener {
            startCheckIn(false)
            finish()
        }

        if (intent != null && intent.hasExtra("CAME_FROM_QR_CODE_SCREEN")) {
            this.navigatedFromQrCodeScreen = true
        }

        // The !! throws if the extra is present but reads as null. Without the extra, the current
        // station is used, or a placeholder Station("", -1), which trips the guard below.
        if (intent != null && intent.hasExtra("com.norrevex.genesisapp.sccrm.Station")) {
            this.station = intent.getParcelableExtra("com.norrevex.genesisapp.sccrm.Station")!!
            binding?.stationName?.text = this.station.stationName
        } else {
            this.station = CurrentCheckinManager.getStation() ?: Station("", -1)
        }

        if (intent != null && intent.hasExtra("com.norrevex.genesisapp.sccrm.Station")) {
            // The back button is hidden only when a station extra was passed and
            // SingleStationOnlyAvailable is true.
            if (intent.getBooleanExtra("com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable", false)) {
                binding?.backButton?.visibility = View.INVISIBLE
            }
        }

        // Example: no extra and no current station gives id -1, so check-in restarts and the
        // return skips the logo, listeners, theming and adapter setup.
        if (this.station.stationId <= 0) {
            startCheckIn(false)
            finish()
            return
        }

        val logoURL = Config.projectConfig.settings.app.logoURL
        val organizationName = Config.projectConfig.settings.app.organizationName

        binding?.stationLogo?.let { ImageUtils.loadOrgLogo(it, logoURL, organizationName, false) }

        binding?.backButton?.setOnClickListener {
            clearOutAddedGroups()
            endActivity()
        }

        binding?.backIcon?.setOnClickListener {
            clearOutAddedGroups()
            endActivity()
        }

        binding?.closeIcon?.setOnClickListener {
            closeScreen()
        }

        binding?.addPersonText?.setOnClickListener { loadAddPersonScreen() }

        themeUI()
        this.demoAppSetup()
        setupRecyclerView()
    }

    /**
     * Returns to the QR screen if the user came from there, otherwise restarts check-in with true.
     * This activity is finished either way.
     */
    private fun endActivity() {
        if (navigatedFromQrCodeScreen) {
            showQRCode()
        } else {
            startCheckIn(true)
        }
        finish()
    }

    /**
     * Unlike endActivity, this does not restart check-in when the user did not come from the QR
     * screen. It restores the snapshot and closes.
     */
    private fun closeScreen() {
        clearOutAddedGroups()
        if (navigatedFromQrCodeScreen) {
            showQRCode()
        }
        finish()
    }

    /**
     * A cached record is read with a blank GetPersonResult as the default. A network fetch follows
     * when the result is null or its fid is null or 0. Example: a cached record with fid 0 still
     * triggers loadPerson.
     */
    private fun ensurePerson() {
        if(person == null) {
            person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.sharedPreferences, GetPersonResult())
        }
        if((person == null) ||
            (person?.fid == null) ||
            (person?.fid == 0)) {
            loadPerson()
        }
    }

    /**
     * Runs only if the connectivity service is a ConnectivityManager. person is set asynchronously
     * on CallState.Success; any other state leaves it unchanged.
     */
    private fun loadPerson() {
        if (getSystemService(Context.CONNECTIVITY_SERVICE) is ConnectivityManager) {
            val getPersonProvider = GetPersonProvider(ConnectivityCheckerImpl.getInstance() as ConnectivityChecker)
            getPersonProvider.requestData { callState ->
                if (callState is CallState.Success) {
                    person = callState.data
                }
            }
        }
    }

    /**
     * The adapter receives this activity; the list is vertical, with a divider between rows.
     */
    private fun setupRecyclerView() {
        adapter = PeopleRecyclerViewAdapter(this)
        binding?.personList?.layoutManager = LinearLayoutManager(this)
        binding?.personList?.addItemDecoration(
                DividerItemDecoration(
                        this,
                        DividerItemDecoration.VERTICAL
                )
        )
        binding?.personList?.adapter = adapter
    }

    fun onPersonClicked(checkinFamilyMember: CheckinFamilyMember) {
        showGroupSelectCheckin(checkinFamilyMember)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    /**
     * The gesture callbacks all return false or do nothing, so this listener never consumes a
     * gesture.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    internal fun demoAppSetup() {}

    /**
     * The member is added only when non-null, and the station is always passed. When the picker
     * closes, onStart runs again and reloads the family, which refreshes the selected count.
     */
    protected fun showGroupSelectCheckin(checkinFamilyMember: CheckinFamilyMember?) {
        val intent = Intent(this, CheckInGroupActivity::class.java)
        if (checkinFamilyMember != null) {
            intent.putExtra("com.norrevex.genesisapp.sccrm.CheckinFamilyMember", checkinFamilyMember)
        }

        intent.putExtra("com.norrevex.genesisapp.sccrm.Station", station)

        startActivityForResult(intent, checkInRequestCode)
    }

    /**
     * Each person's groups are copied into a new list keyed by uid, so the snapshot does not share
     * the person's own list. If two people share a uid, the later one overwrites the earlier.
     */
    private fun getCurrentGroupsSelected() {
        val peopleList = CurrentCheckinManager.getCheckingInPeople()
        for (person in peopleList.iterator()) {
            val groupList = mutableListOf<Group>()
            for (group in person.groups.iterator()) {
                groupList.add(group)
            }
            tempGroupCheckinList[person.uid] = groupList
        }
    }

    /**
     * All current groups are cleared, then each person still in the manager gets back their
     * snapshot groups with their current note and icon colour. A person with no snapshot entry,
     * such as one added after this screen opened, ends with no groups.
     */
    private fun clearOutAddedGroups() {
        CurrentCheckinManager.clearCurrentCheckinginGroups()
        val people = CurrentCheckinManager.getCheckingInPeople()
        for (person in people.iterator()) {
            val groups = tempGroupCheckinList[person.uid]
            if (groups != null) {
                CurrentCheckinManager.saveGroups(person.uid, groups.toMutableList(), person.checkinNote, person.iconColor)
            }
        }
    }

    /**
     * The family reloads on every start, so returning from the group picker or the add-person
     * screen shows fresh selections.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getCheckInFamily()
        ensurePerson()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(CheckInFamilyViewModel::class.java)
        // The !! assumes the LiveData never emits null.
        viewModel.checkinFamilyViewState.observe(this, Observer { newState -> viewStateChanged(newState!!) })
    }

    /**
     * The two in-progress states do nothing; the other states each map to one handler.
     */
    private fun viewStateChanged(newState: CheckinFamilyViewState) {
        when (newState) {
            is CheckinFamilyViewState.CheckinFamilyInRetrieveInProgress -> {
            }
            is CheckinFamilyViewState.ShowError -> showError(newState.message, newState.authFailure)
            is CheckinFamilyViewState.CheckinFamilyShowFamily -> getFamilySuccessful(newState.checkinFamilyMembers)
            is CheckinFamilyViewState.StoreSelfCheckinPostInProgress -> {
            }
            is CheckinFamilyViewState.StoreSelfCheckinSuccessful -> onSelfCheckinSuccess(newState.baseResponse.data)
            is CheckinFamilyViewState.AddPersonButtonVisibility -> setAddPersonVisibility()
        }
    }

    private fun setAddPersonVisibility() {
        viewModel.selfSignUpEnabledForOrg
        binding?.addPersonText?.visibility = View.VISIBLE
    }

    /**
     * A null response returns early and logs no analytics. The literal "{autoCheckin}" just closes
     * this screen; any other response opens the QR code screen.
     */
    private fun onSelfCheckinSuccess(checkinResponse: String?) {
        if (checkinResponse == null) return
        AnalyticsEvent.log(MbaTypes.EventType.CHECKIN, MbaTypes.EventNames.CHECK_IN)
        if (checkinResponse == "{autoCheckin}") {
            finish()
            return
        }
        showQRCode()
    }

    private fun getFamilySuccessful(checkinFamilyMembers: List<CheckinFamilyMember>) {
        dismissProgressDialog()
        setSelectedPeopleText(checkinFamilyMembers)
        adapter.setPeople(checkinFamilyMembers)
    }

    /**
     * Example: three members with 2, 0 and 1 groups give a count of 2. The count is passed twice,
     * once to pick the plural form and once as the format argument. Next is disabled at 0.
     */
    private fun setSelectedPeopleText(checkinFamilyMembers: List<CheckinFamilyMember>) {
        numberOfPeopleSelected = checkinFamilyMembers.filter { c -> c.groups.size > 0 }.count()
        binding?.peopleSelectedText?.text = resources.getQuantityString(R.plurals.plural_people_selected, numberOfPeopleSelected, numberOfPeopleSelected)
        binding?.nextBtn?.isEnabled = numberOfPeopleSelected != 0
    }

    /**
     * The auth flag goes to handleAuthenticatedResponse, and the generic toast shows only when the
     * failure is not an authentication failure.
     */
    private fun showError(message: String?, unAuthenticated: Boolean) {
        dismissProgressDialog()
        Logging.i(getString(R.string.error_finding_matched_users))
        Logging.i("Error message: $message")
        handleAuthenticatedResponse(unAuthenticated)
        if (!unAuthenticated) {
            Toast.makeText(this, "Error. Please try again later", Toast.LENGTH_LONG).show()
        }
    }

    private fun loadAddPersonScreen() {
        val intent = Intent(this, CheckInAddPersonActivity::class.java)
        startActivity(intent)
    }

    /**
     * On a dark theme, the back and close icons switch to light drawables. The header, list and
     * layout backgrounds use the toolbar colour, while the selected-count bar uses the plain
     * background colour.
     */
    private fun themeUI() {
        if (!Config.themeColors.isLightTheme) {
            binding?.backIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_light))
            binding?.closeIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mb_close_white_24dp))
        }

        binding?.screenTitle?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.stationName?.setTextColor(Config.themeColors.primaryTextColor)

        binding?.peopleSelectedText?.setTextColor(Config.themeColors.secondaryTextColor)
        binding?.stationDescription?.setTextColor(Config.themeColors.secondaryTextColor)

        binding?.stationLayout?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.personSelectedLayout?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.header?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.layoutParent?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding?.personList?.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)

        binding?.peopleSelectedLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.nextBtn?.let { setButtonColor(it) }

        binding?.addPersonText?.setTextColor(Config.themeColors.actionColor)
    }

    /**
     * screenName is tracked on every resume, including returns from the picker.
     */
    override fun onResume() {
        super.onResume()
        trackScreenView(screenName)
    }

    /**
     * Opens the QR code screen and finishes this activity.
     */
    private fun showQRCode() {
        val intent = Intent(this, QRCodeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * System back also restores the snapshot and then navigates like the back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        clearOutAddedGroups()
        endActivity()
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }
}
