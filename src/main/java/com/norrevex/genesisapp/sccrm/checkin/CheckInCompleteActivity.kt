/*
 * Shows the outcome of a check-in: the people who were checked in and their badge codes, themed
 * from the app config. onCreate wires the close and "check in more people" buttons, applies theme
 * colors, then asks CheckedInFamilyProvider for the checked-in family. The provider's callback
 * sends each state to loading, failed or wasSuccessfulCheckedInFamily. When the device is offline,
 * failed falls back to the check-ins stored by CheckedinManager. The success path matches the
 * records against those stored check-ins, groups badge codes per person, and then shows either one
 * shared badge code or a per-person list in the RecyclerView.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.ActivityCheckInCompleteBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.checkin.entities.StoredCheckedInFamilyMembers
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl

class CheckInCompleteActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {
    /**
     * Null until onCreate inflates the layout; every view access goes through ?. so a late
     * callback does nothing instead of throwing.
     */
    private var binding: ActivityCheckInCompleteBinding? = null
    private var sccrmInstanceName : String? = ""
    /**
     * Set by sortCheckedInPeople when an attendee's uid equals the current user's UID; it keeps
     * its value between calls.
     */
    private var loggedInUser: CheckedInFamilyMember? = null
    private var mDetector: GestureDetector? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout using ViewBinding
        binding = ActivityCheckInCompleteBinding.inflate(LayoutInflater.from(this)).also {
            setContentView(it.root)
        }
        // Read from the project config's SCCRM subdomain setting each time the activity is
        // created.
        sccrmInstanceName = Config.projectConfig.settings.app.sccrmSubdomain

        binding?.ministryoneClose?.setOnClickListener {
            finish()
        }

        // Starts a new check-in and finishes this screen, so Back does not return to the finished
        // result.
        binding?.checkInMorePeople?.setOnClickListener {
            startCheckIn(true)
            finish()
        }

        themeUI()
        // Theming runs first, so the list and labels already have their colors when the async
        // result fills them.
        makeCheckedInFamilyCall()

        demoAppSetup()
    }

    override fun onResume() {
        super.onResume()
        // Logs the page view on every return to the foreground, not only on first creation.
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen(){
        // An analytics failure is logged and swallowed, so it cannot stop the screen from showing.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_BADGECODE)
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    /**
     * Provides a way to theme the UI
     */
    private fun themeUI() {
        // Light themes keep the layout's default close icon; only dark backgrounds swap in the
        // white one.
        if (!Config.themeColors.isLightTheme) {
            // use white close icon for dark backgrounds
            binding?.ministryoneClose?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_mb_close_white_24dp))
        }

        binding?.parentLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.checkedInPeopleList?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.sccrmSignInLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.titleLayout?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.badgeLabel?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.badgeNumber?.setTextColor(Config.themeColors.primaryTextColor)
    }

    private fun makeCheckedInFamilyCall(){
        val call = CheckedInFamilyProvider(ConnectivityCheckerImpl.getInstance())
        // Each state the provider reports is dispatched here; Success and the offline Error path
        // both end in wasSuccessfulCheckedInFamily.
        call.requestData { state ->
            when(state){
                is CallState.Loading -> loading()
                is CallState.Error -> failed(state.error)
                is CallState.Success -> wasSuccessfulCheckedInFamily(state.data)
            }
        }
    }

    /**
     * Loading needs no visible change; the screen simply stays empty until data or an error
     * arrives.
     */
    private fun loading() {
        // No further code required.
    }

    private fun failed(error: String) {
        Log.e("FAILED", "Errors: $error " )
        // offline: fall back to the locally stored check-ins
        if (error == "Not connected to data") {
            val checkins: StoredCheckedInFamilyMembers? = CheckedinManager.getStoredCheckins()
            if (checkins != null) {
                wasSuccessfulCheckedInFamily(checkins.checkins)
            }
        }
    }

    /**
     * Builds two collections by crossing the fetched records with the stored check-ins.
     * peopleCodes collects every badge code per matched person. finalListToSort holds unique
     * stored people whose group also matches.
     */
    private fun wasSuccessfulCheckedInFamily(checkins: List<CheckedInFamilyMember>) {
        val peopleCodes = mutableListOf<PeopleCodes>()
        val finalListToSort= mutableListOf<CheckedInFamilyMember>()
        val checkedinsResponse: StoredCheckedInFamilyMembers? = CheckedinManager.getStoredCheckins()
        if (checkedinsResponse != null) {
            for (i in checkedinsResponse.checkins.indices) {
                for (y in checkins.indices) {
                    // Records match on equal uid when the uid is positive. When the uid is zero or
                    // negative, first and last names must also match. For example, uid 0 "Ann Lee"
                    // matches only another uid 0 "Ann Lee".
                    if (((checkedinsResponse.checkins[i].uid == checkins[y].uid) && (checkedinsResponse.checkins[i].uid > 0)||
                                (checkedinsResponse.checkins[i].uid  == checkins[y].uid) && (checkedinsResponse.checkins[i].uid  <= 0 &&
                                        (checkins[y].firstName == checkedinsResponse.checkins[i].firstName  &&
                                                checkins[y].lastName == checkedinsResponse.checkins[i].lastName )))) {

                        // Positive uids group codes by uid; other people are grouped by first and
                        // last name. For example, uid 7 checked into two groups with codes K1 and
                        // K2 gives one entry with codes [K1, K2].
                        if (checkins[y].uid > 0){
                            val findId = peopleCodes.find { it.person.uid == checkins[y].uid }
                            if (findId == null){
                                peopleCodes.add(PeopleCodes(checkins[y], mutableListOf(checkins[y].code )))
                            } else {
                                findId.codes.add(checkins[y].code)
                            }
                        }
                        else {
                            val person = peopleCodes.find { (it.person.firstName == checkins[y].firstName) && (it.person.lastName == checkins[y].lastName)  }
                            if (person == null){
                                peopleCodes.add(PeopleCodes(checkins[y], mutableListOf(checkins[y].code)))
                            } else {
                                person.codes.add(checkins[y].code)
                            }
                        }

                        // A person joins the display list only when the group also matches, and
                        // that person is added from the stored record rather than the fetched one.
                        if(checkedinsResponse.checkins[i].group.groupId == checkins[y].group.groupId ){
                            var repeated = false
                            for(person in finalListToSort){
                                // Uses the same identity rule as the match above, so each person
                                // appears only once even if they matched several records.
                                if((person.uid == checkedinsResponse.checkins[i].uid && (person.uid > 0)) ||
                                    (person.uid == checkedinsResponse.checkins[i].uid  && (person.uid  <= 0 &&
                                            (person.firstName == checkedinsResponse.checkins[i].firstName && person.lastName == checkedinsResponse.checkins[i].lastName )))){
                                    repeated = true
                                    break
                                }
                            }

                            if(!repeated){
                                finalListToSort.add(checkedinsResponse.checkins[i])
                            }
                        }
                    }
                }
            }
        }
        val sortedPeople = sortCheckedInPeople(finalListToSort)
        // The title count is set before the empty check, so it reflects sortedPeople even when the
        // screen finishes next.
        binding?.titleLayout?.text = resources.getQuantityString(R.plurals.plural_checked_in, sortedPeople.size, sortedPeople.size)

        // No matched person means there is nothing to show, so the activity closes.
        if(peopleCodes.size == 0){
            finish()
            return
        }

        var hasOneBadgeCode = ""
        // If every code equals the first person's code, that code is shown once in the badge
        // label. The per-person codes are then cleared, so the adapter lists people without
        // repeating it.
        if (hasOnlyOneBadgeCode(peopleCodes)){
            hasOneBadgeCode = peopleCodes[0].person.code ?: ""
            peopleCodes.clear()
        }

        // The adapter gets the code groups and the sorted people separately.
        val adapter = CheckInCompleteRecyclerViewAdapter(peopleCodes)
        adapter.setPeople(sortedPeople)
        binding?.checkedInPeopleList?.layoutManager = LinearLayoutManager(this)
        binding?.checkedInPeopleList?.adapter = adapter

        if(hasOneBadgeCode.isNotEmpty()) {
            binding?.badgeLabel?.text = hasOneBadgeCode
            binding?.badgeLabel?.visibility = View.VISIBLE
            binding?.badgeNumber?.visibility = View.VISIBLE
        } else {
            binding?.badgeLabel?.visibility = View.GONE
            binding?.badgeNumber?.visibility = View.GONE
        }
    }

    private fun sortCheckedInPeople(finalListToSort: MutableList<CheckedInFamilyMember>): MutableList<CheckedInFamilyMember>{
        // Sorts by first name, moves uid <= 0 people to the end in that order, then puts the
        // current user first. For example, Zoe(5), Al(0), Ben(9, current) becomes Al, Ben, Zoe,
        // then Ben, Zoe, Al, then Ben, Zoe, Al.
        finalListToSort.sortWith(compareBy { it.firstName })
        //places the new people in the last positions
        val newListWithNewAttendeeLast = mutableListOf<CheckedInFamilyMember>()
        val iterator = finalListToSort.iterator()
        while (iterator.hasNext()) {
            val attendee = iterator.next()
            if ( (attendee.uid <= 0)) {
                newListWithNewAttendeeLast.add(attendee)
                iterator.remove()
            }
        }
        finalListToSort.addAll(newListWithNewAttendeeLast)

        val iterator1 = finalListToSort.iterator()
        while (iterator1.hasNext()) {
            val attendee = iterator1.next()
            // The matching attendee is removed here and re-added at index 0 below.
            if (attendee.uid == sccrmSettings.currentUserUID) {
                loggedInUser = attendee
                iterator1.remove()
            }
        }

        loggedInUser?.let { finalListToSort.add(0, it) }

        return finalListToSort
    }

    /**
     * Pairs a representative record with every badge code collected for that person.
     */
    data class PeopleCodes(val person: CheckedInFamilyMember, val codes: MutableList<String> )
    private fun hasOnlyOneBadgeCode(arrayOfBadgeCodes: MutableList<PeopleCodes>): Boolean{
        /**
         * Needs a non-empty list; the caller finishes earlier when peopleCodes is empty. The codes
         * are compared with the first person's record code, not only its code list.
         */
        val firstCode = arrayOfBadgeCodes[0].person.code
        for (person in arrayOfBadgeCodes) {
            for (code in person.codes) {
                if (code != firstCode) {
                    return false
                }
            }
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    @Suppress("unused")
    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    /**
     * Each gesture callback reports the event as not handled.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        event1: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onScroll(
        event1: MotionEvent?,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Called last in onCreate and has no body here.
     */
    internal fun demoAppSetup() {
    }
}
