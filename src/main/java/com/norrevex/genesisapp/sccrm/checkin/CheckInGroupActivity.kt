/*
 * Lets the user pick check-in groups and enter a badge note for one family member, then stores
 * both through CurrentCheckinManager. onCreate reads the member and an optional station from the
 * intent, builds the list, applies theme colors and starts three view-model requests: the member's
 * groups, all groups and smart groups for the current station. It then collects view-model state
 * and passes non-empty group results to the adapter. onStart restores the saved selection and
 * badge note for the member's uid. The next button saves and closes the screen; the back icon
 * closes it without saving.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivityGroupInPersonBinding
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.LifecycleUtils
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.GroupViewState
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.viewModels.PersonCheckInViewModel

class CheckInGroupActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {

    /**
     * Created in setupRecyclerView, which onCreate calls before setupViewModel, so the Success
     * handler always finds it initialised.
     */
    lateinit var adapter: GroupRecyclerViewAdapter
    private lateinit var person: CheckinFamilyMember
    /**
     * Replaced in onStart by the saved selection, counted by setSelectedGroupText and written out
     * by saveGroups.
     */
    var selectedGroups: MutableList<Group> = ArrayList()
    /**
     * Stays null when the intent has no station extra; in that case an empty group result does not
     * show a toast.
     */
    private var station: Station? = null
    private val viewModel: PersonCheckInViewModel by viewModels()


    /**
     * Set in onCreate; later code dereferences it with !!, so those methods assume onCreate has
     * already run.
     */
    private var binding: ActivityGroupInPersonBinding? = null


    private var mDetector: GestureDetector? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupInPersonBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        // The member extra is a precondition: without it person stays uninitialised, and the first
        // later access, such as loadPersonImage inside themeUI, throws.
        if (intent != null && intent.hasExtra("com.norrevex.genesisapp.sccrm.CheckinFamilyMember")) {
            person =
                intent.getParcelableExtra("com.norrevex.genesisapp.sccrm.CheckinFamilyMember")!!
        }
        station = intent?.getParcelableExtra("com.norrevex.genesisapp.sccrm.Station")

        // The recycler view must be set up before setupViewModel, because collected results go
        // straight into the adapter.
        setupRecyclerView()
        binding?.nextBtn?.setOnClickListener {
            saveGroups()
        }

        binding?.backButtonIcon?.setOnClickListener {
            finish()
        }

        themeUI()
        demoAppSetup()
        getGroups()
        getSmartGroups()
        setupViewModel()
    }


    override fun onStart() {
        super.onStart()
        // onStart runs after onCreate and again each time the screen returns to the foreground.
        // Each run replaces selectedGroups with the stored list, so unsaved in-memory choices are
        // lost.
        selectedGroups =
            CurrentCheckinManager.loadGroups(person.uid).toMutableList()
        // With a null uid, null is passed to setText and the field is left empty.
        binding!!.badgeInput.setText(person.uid?.let {
            CurrentCheckinManager.getBadgeNote(
                it
            )
        })
        setSelectedGroupText()
        // Colors the title to match the input's focus, using the same two colors as the tint list
        // from createEditTextColorStateList.
        binding!!.badgeInput.setOnFocusChangeListener { _, hasFocus ->
            binding!!.badgeTitle.setTextColor(
                if (hasFocus) Config.themeColors.accentColor else Config.themeColors.primaryTextColor
            )
        }
    }


    /**
     * Moving focus to the list takes it away from badgeInput, and the focus listener then resets
     * the title color.
     */
    fun removeFocusFromEditText() {
        binding!!.groupList.requestFocus()
    }

    private fun saveGroups() {
        // With a null uid nothing is saved, but the screen still finishes. Null input text is
        // saved as an empty string.
        person.uid?.let {
            CurrentCheckinManager.saveGroups(
                it,
                selectedGroups, binding!!.badgeInput.text?.toString() ?: "", null
            )
        }
        finish()
    }

    private fun setupRecyclerView() {
        adapter = GroupRecyclerViewAdapter(this)
        binding!!.groupList.layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(
            this@CheckInGroupActivity,
            DividerItemDecoration.VERTICAL
        )
        binding!!.groupList.addItemDecoration(dividerItemDecoration)
        binding!!.groupList.adapter = adapter
    }

    private fun setupViewModel() {

        LifecycleUtils.collectLatestOnCreate(
            viewModel.itemList,
            this
        ) { uiState: GroupViewState ->
            when (uiState) {
                is GroupViewState.Success -> {
                    dismissProgressDialog()
                    // Example: an empty result with a station whose noGroupsMessage is "  " trims
                    // to "", so the default string is shown. An empty result with no station goes
                    // to the adapter as an empty list.
                    if (uiState.groups.isEmpty() && station != null) {
                        val text = station?.noGroupsMessage?.trim()
                        val errorMessage = if (text.isNullOrEmpty()) getString(R.string.no_groups_available_for_check_in) else text
                        Toast.makeText(this,errorMessage , Toast.LENGTH_LONG).show()
                    } else {
                        adapter.setAllFinalGroups(uiState.groups)
                    }

                }

                is GroupViewState.Loading -> {
                }
            }
        }
    }


    private fun getGroups() {
        // Kotlin's toString on a null uid gives the text "null", and that text is what gets sent.
        viewModel.makeGroupsForPersonCall(person.uid.toString())
        viewModel.makeAllGroupsCall()
    }

    private fun getSmartGroups() {
        // Needs the station id held by CurrentCheckinManager, not the station extra from the
        // intent.
        viewModel.makeSmartGroupsForPersonCall(
            CurrentCheckinManager.stationId.toString(),
            person.uid.toString()
        )
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        return super.dispatchTouchEvent(me)
    }

    /**
     * Apply consistent theme
     */
    private fun themeUI() {
        // Only dark themes get the toolbar background and a white back icon; light themes keep the
        // layout defaults.
        if (!Config.themeColors.isLightTheme) {
            binding!!.peopleSelectedLayout.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
            binding!!.backButtonIcon.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        }
        // Needs person, so it relies on the intent extra read earlier in onCreate.
        loadPersonImage()
        binding!!.layoutParent.setBackgroundColor(Config.themeColors.backgroundColor)
        binding!!.stationLayout.setBackgroundColor(Config.themeColors.backgroundColor)
        binding!!.groupList.setBackgroundColor(Config.themeColors.backgroundColor)
        setButtonColor(this, binding!!.nextBtn)
        binding!!.badgeInput.setBackgroundTintList(createEditTextColorStateList())
        binding!!.groupSelectedText.setTextColor(Config.themeColors.primaryTextColor)
        binding!!.titleLayout.setTextColor(Config.themeColors.primaryTextColor)
        binding!!.personName.setTextColor(Config.themeColors.primaryTextColor)
        binding!!.badgeTitle.setTextColor(Config.themeColors.primaryTextColor)
        binding!!.badgeInput.setTextColor(Config.themeColors.primaryTextColor)
        binding!!.stationDescription.setTextColor(Config.themeColors.secondaryTextColor)
    }


    /*
     * Set the selected group count text
     * using plurals
     */
    fun setSelectedGroupText() {
        // The count is passed twice, once to pick the plural form and once as the format argument.
        // For example, 1 selects the singular text and 3 the plural.
        val size = selectedGroups.size
        binding!!.groupSelectedText.text =
            this.resources.getQuantityString(R.plurals.plural_group_selected, size, size)
    }

    private fun loadPersonImage() {
        binding!!.personName.text = person.fullDisplayName()
        ImageUtils.loadProfileImage(
            person.hasPicture,
            person.uid,
            person.fullDisplayName(),
            binding!!.personLogo
        )
    }

    /*
     * Create a ColorStateList for the EditTexts in this activity
     */
    private fun createEditTextColorStateList(): ColorStateList {
        // A negative attribute means the state is absent, so the first row matches an unfocused
        // view. ColorStateList uses the first row that matches: unfocused gets secondaryTextColor
        // and focused gets accentColor.
        val colorStatesFocused = arrayOf(
            intArrayOf(-android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_focused)
        )

        val colorListFocused = intArrayOf(
            Config.themeColors.secondaryTextColor,
            Config.themeColors.accentColor
        )

        return ColorStateList(colorStatesFocused, colorListFocused)
    }

    internal fun demoAppSetup() {
    }


    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {}
    /**
     * Every gesture callback here returns false, so none of them reports an event as handled.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    private fun exitDialog() {
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }
}
