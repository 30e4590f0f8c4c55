/*
 * Runs an attendance session screen. It reads a page id, a group and a date from the launching
 * intent, shows the session fragment, and stacks visitor-adding fragments on the fragment back
 * stack. A back-stack listener keeps the toolbar title and the add-visitor menu matched to
 * whichever fragment fills the container, and a flag records whether the menu provider is
 * attached. A visitor passed to checkVisitorExists or showAttendanceSession goes to the view
 * model, and the collected add-visitor state either clears the back stack and reports the visitor
 * or shows a toast. The companion's start writes the same extra keys that onCreate reads.
 */
package com.norrevex.genesisapp.attendance.session

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentManager
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceViewModel
import com.norrevex.genesisapp.attendance.model.AddVisitorViewState
import com.norrevex.genesisapp.attendance.model.GroupAttendanceIndividualRow
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.ThemeColors
import com.norrevex.genesisapp.people.AddEditPersonActivity
import com.norrevex.genesisapp.people.AddEditPersonFragment
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.LifecycleUtils
import kotlinx.datetime.Instant
import mb.android.kits.sccrm.session.entities.SessionMetadata

private typealias VisitorSelect = GroupAttendanceIndividualRow.VisitorMember

class AttendanceSessionActivity : GenesisBaseActivity(), MenuProvider {

    /**
     * Both this property and attendanceSessionViewModel use the default viewModels key for the
     * same class, so they resolve to one instance in this activity's ViewModelStore.
     */
    val viewmodel by viewModels<AttendanceSessionViewModel>()

    /**
     * Lazy, so the theme colors are first read when setupToolbar runs.
     */
    private val appearance: ThemeColors by lazy { Config.themeColors }

    var attendanceToolbar: Toolbar? = null

    /**
     * Ensures addMenuProvider runs at most once while attached, and removeMenuProvider only runs
     * when it was added.
     */
    private var isMenuProviderAdded = false

    private val attendanceSessionViewModel by viewModels<AttendanceSessionViewModel>()
    private val bottomSheetModel: BottomSheetSelectorViewModel by viewModels()

    /**
     * Holds the group name and is restored as the toolbar title whenever the back stack returns to
     * a fragment with no specific title.
     */
    var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_attendance_session)

        attendanceToolbar = findViewById(R.id.attendanceToolbar)

        // A null page id is allowed and passed on unchanged.
        val pageId = intent.extras?.getString(PAGE_ID_KEY, null)
        // The group is required: without it, onCreate throws and the activity fails to open.
        val group = intent.extras?.getParcelable<AttendanceViewModel.AttendanceGroupItem>(GROUP_KEY)
            ?: throw IllegalArgumentException("Group argument is missing.")
        // Epoch milliseconds as written by start, or 0L when the extra or all extras are absent.
        val date = intent.extras?.getLong(DATE_KEY, 0L) ?: 0L

        title = group.name
        setupToolbar()

        // Only on first creation: after recreation the fragment manager restores the container's
        // fragment itself, and replacing it again would discard that restored fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                AttendanceSessionFragment.newInstance(pageId, group, date)
            )
            .commit()

        // The title follows the view model's group, and a null group gives an empty title. This
        // does not change the stored title field.
        LifecycleUtils.collectLatestOnCreate(viewmodel.group, this) {
            setupToolbarTitle(it?.name ?: "")
        }

        setToolbarTitleOnBackPress()

        setObservers()
    }

    private fun setObservers() {
        // Reacts to each add-visitor outcome emitted by the view model after a checkVisitorExists
        // call.
        LifecycleUtils.collectLatestOnCreate(attendanceSessionViewModel.addVisitorState, this) {
            when (it) {
                is AddVisitorViewState.AddVisitor -> {
                    // Once Added go back
                    supportFragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    // The visitor data is reported only after the request to pop every back-stack
                    // entry, including all add-visitor screens, so the session fragment shows
                    // again.
                    attendanceSessionViewModel.visitorAdded(it.data)
                }

                is AddVisitorViewState.VisitorAllReadyExist -> {
                    // Hides the keyboard opened by the add-visitor form before the
                    // duplicate-visitor toast.
                    hideSoftKeyboard()
                    Toast.makeText(this,getString(R.string.user_has_been_already_added_as_a_visitor),Toast.LENGTH_SHORT).show()
                }

                is AddVisitorViewState.MemberAllReadyExist -> {
                    hideSoftKeyboard()
                    Toast.makeText(
                        this,
                        getString(R.string.user_is_already_part_of_the_group),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                is AddVisitorViewState.Error, is AddVisitorViewState.Initial -> {}
            }
        }

    }

    fun checkVisitorExists(visitor: VisitorSelect) {
        attendanceSessionViewModel.checkVisitorExists(visitor)
    }

    private fun setupToolbar() {
        // Skipped entirely if the layout has no attendanceToolbar view.
        attendanceToolbar?.run {
            setBackgroundColor(appearance.toolbarBackgroundColor)
            setTitleTextColor(appearance.primaryTextColor)
            // The label is needed because inside run a bare title refers to the Toolbar's own
            // title.
            title = this@AttendanceSessionActivity.title
            elevation = 4f
            // After this call supportActionBar is the toolbar, so the following block configures
            // it.
            setSupportActionBar(this)
            supportActionBar?.run {
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(upArrow)
                setDisplayShowTitleEnabled(true)
            }
            // Up navigation goes through onBackPressed, so it pops one fragment before it finishes
            // the activity.
            setNavigationOnClickListener { onBackPressed() }
        }

    }

    fun setupToolbarTitle(titleRes: Int) {
        attendanceToolbar?.setTitle(titleRes)
    }

    fun setupToolbarTitle(titleRes: String) {
        attendanceToolbar?.setTitle(titleRes)
    }

    fun setToolbarTitleOnBackPress() {
        // Runs after every push and pop, so the title and menu always describe the fragment now in
        // the container.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

            // Only the visitor list screen shows the add-visitor action. Every other fragment
            // removes it.
            if (fragment is AttendanceAddVisitorListFragment) {
                if (!isMenuProviderAdded) {
                    addMenuProvider(this, this)
                    isMenuProviderAdded = true
                }
                setupToolbarTitle(R.string.addVisitor)
            } else if (fragment is AddVisitorFragment) {
                if (isMenuProviderAdded) {
                    removeMenuProvider(this)
                    isMenuProviderAdded = false
                }
                setupToolbarTitle(R.string.add_visitor_place_holder)
            } else if (fragment is AddEditPersonFragment) {
                if (isMenuProviderAdded) {
                    removeMenuProvider(this)
                    isMenuProviderAdded = false
                }
                setupToolbarTitle(R.string.full_person)
            } else {
                if (isMenuProviderAdded) {
                    removeMenuProvider(this)
                    isMenuProviderAdded = false
                }
                // Falls back to the group name stored in onCreate.
                setupToolbarTitle(title)
            }
        }
    }

    override fun onBackPressed() {
        // Pops one fragment when any are stacked. Otherwise the default behaviour closes the
        // activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    fun addVisitorFragment() {
        // Sets the title at once. The back-stack listener sets the same title again after the
        // commit.
        setupToolbarTitle(R.string.addVisitor)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AttendanceAddVisitorListFragment.newInstance())
            .addToBackStack("AttendanceAddVisitorListFragment")
            .commit()
    }


    private fun addVisitorPlaceFragment() {
        setupToolbarTitle(R.string.add_visitor_place_holder)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AddVisitorFragment.newInstance())
            .addToBackStack("AddVisitorFragment")
            .commit()
    }


    private fun addFullPlaceFragment() {
        setupToolbarTitle(R.string.full_person)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                AddEditPersonFragment.newInstance(AddEditPersonActivity.Type.add, true)
            )
            .addToBackStack("AddEditPersonFragment")
            .commit()

    }


    /**
     * A null visitor does nothing.
     */
    fun showAttendanceSession(visitor: VisitorSelect? = null) {
        visitor?.let {
            checkVisitorExists(it)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.add_visitor, menu)
        // Tints the icon black on a light theme and white otherwise, so it contrasts with the
        // toolbar.
        menu.findItem(R.id.actionAddVisitor).icon?.let {
            it.setTint(
                ContextCompat.getColor(
                    this,
                    if (Config.themeColors.isLightTheme) R.color.black else R.color.white
                )
            )
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.actionAddVisitor) {
            // If either permission is missing, the user goes straight to the visitor form without
            // the choice sheet.
            if (!SessionMetadata.hasViewMembersPermission() || !SessionMetadata.hasAddEditMembersPermission()) {
                //only allow Add visitor
                addVisitorPlaceFragment()
            } else {
                // Two options, later told apart by comparing their display names with the same
                // string resources.
                val items = listOf(R.string.visitor_place_holder, R.string.full_person)
                    .map { stringId ->
                        BottomSheetSelectorItem<Any>(
                            name = getString(stringId),
                            isSelected = false,
                            value = null,
                            icon = null,
                            isEnabled = true,
                        )
                    }
                // Loads the two options into the selector model as a single-select list with no
                // search.
                bottomSheetModel.initialize(
                    items = items,
                    title = getString(R.string.add_new_individual),
                    showSearch = false,
                    isMultiSelect = false,
                )
                // Routes the picked option by name: the visitor form for the placeholder option,
                // the full person form for the other.
                bottomSheetModel.itemSelectedEvent.observe(this@AttendanceSessionActivity) { selectedItem ->
                    if (selectedItem.name == getString(R.string.visitor_place_holder)) {
                        addVisitorPlaceFragment()
                    } else if (selectedItem.name == getString(R.string.full_person)) {
                        addFullPlaceFragment()
                    }
                }
                val bottomSheetSelectorFragment = BottomSheetSelectorFragment<BottomSheetSelectorItem<*>>()
                // Shown under the tag bottomSheetSelector on this activity's fragment manager.
                bottomSheetSelectorFragment.show(supportFragmentManager, "bottomSheetSelector")
                // Returning true marks the menu click as handled.
                return true
            }

        }
        // Reached for any other menu item and after the permission-limited branch.
        return false
    }

    companion object {
        const val PAGE_ID_KEY = "pageId"
        const val GROUP_KEY = "group"
        const val DATE_KEY = "date"

        /**
         * Launches this activity with the extras that onCreate reads under the same keys.
         */
        fun start(
            context: Context,
            pageId: String?,
            group: AttendanceViewModel.AttendanceGroupItem,
            date: Instant,
        ) {
            val intent = Intent(context, AttendanceSessionActivity::class.java)
            intent.putExtra(PAGE_ID_KEY, pageId)
            intent.putExtra(GROUP_KEY, group)
            // The Instant is stored as epoch milliseconds, and onCreate reads it back with
            // getLong.
            intent.putExtra(DATE_KEY, date.toEpochMilliseconds())
            context.startActivity(intent)
        }
    }

}
