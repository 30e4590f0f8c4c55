/*
 * Shows a searchable list of people loaded from the local database, with a switch that limits the
 * list to members of the directory group. When the fragment is resumed and visible, it registers
 * syncListener and asks MuxCallProvider for a sync. A finished sync calls reloadData, which reads
 * people on the IO dispatcher, sorts them, filters them by the search text and passes them to
 * setupList. Typing in the search box filters the list already in memory without reading the
 * database again. The listener is removed on pause or when the fragment is hidden, and destroying
 * the view cancels pending reloads.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentPeopleListBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.MenuHelper
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.PeopleNavigationUtil
import com.norrevex.genesisapp.utils.ViewUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.SessionMetadata
import mb.android.kits.sccrm.signin.net.MuxCallProvider
import mb.android.kits.sccrm.signin.net.MuxSyncListener

import kotlin.comparisons.thenBy

/**
 * Acts as the SearchView's query listener, so the search box calls onQueryTextChange and
 * onQueryTextSubmit here.
 */
class PeopleListFragment : GenesisBaseFragment(), SearchView.OnQueryTextListener {
    private var binding: FragmentPeopleListBinding? = null
    private var adapter: PeopleListAdapter? = null
    /**
     * Full sorted result of the last reload; filterPeople always starts from this list, never from
     * filteredPeople.
     */
    private var people: List<Person> = listOf()
    private var filteredPeople: List<Person> = listOf()
    /**
     * Members of the directory group, written as a side effect of getPeopleFromDatabase and passed
     * to the adapter next to the filtered list.
     */
    private var directoryPeople: List<Person> = listOf()
    /**
     * This scope is not bound to the lifecycle; onDestroyView cancels its children but leaves the
     * scope usable for later launches.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * This initial value only lasts until onCreate, which always overwrites it or throws.
     */
    private var directoryToggled: Boolean = !SessionMetadata.canViewNonDirectoryMembers()
    private var searchQuery = ""

    /**
     * Set by the sync callbacks and read by showEmptyPeople to choose between the error text and
     * the no-results image.
     */
    private var wasAnError: Boolean = false

    private val syncListener = object : MuxSyncListener {
        override fun onRequest() {
            // Nothing to do on request
        }

        // dataChanged is ignored, so every successful sync reloads from the database.
        override fun onComplete(dataChanged: Boolean) {
            wasAnError = false

            reloadData()

            binding?.swipeRefreshLayout?.let { it.isRefreshing = false }
        }

        override fun onFailure() {
            wasAnError = true

            showErrorText()

            binding?.swipeRefreshLayout?.let { it.isRefreshing = false }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments take priority over saved state when both exist; with neither, the fragment
        // cannot start.
        val args = arguments ?: savedInstanceState
            ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")

        // A stored true still yields false when the directory menu is off, for example
        // newInstance(true) with shouldShowDirectory() false.
        directoryToggled = args.getBoolean(ARG_DIRECTORY_TOGGLED, false) && MenuHelper.shouldShowDirectory()
        searchQuery = args.getString(ARG_SEARCH_QUERY, "")
    }

    /**
     * Only replaces the backing list; the screen updates on the next setupList or search change.
     */
    fun setPeople(people: List<Person>?) {
        this.people = people ?: listOf()
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        AnalyticsUtils.trackScreenView(this, "Directory Fragment")

        // The listener is registered before the request so the completion of this call is not
        // missed.
        MuxCallProvider.addListener(syncListener)

        performMuxCall()
    }

    override fun onPause() {
        super.onPause()

        MuxCallProvider.removeListener(syncListener)
    }

    /**
     * Re-registration happens only in onResumedAndNotHidden, so a hidden fragment gets no sync
     * callbacks.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            MuxCallProvider.removeListener(syncListener)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(ARG_DIRECTORY_TOGGLED, directoryToggled)
        outState.putString(ARG_SEARCH_QUERY, searchQuery)
    }

    /**
     * The adapter is detached before the reference is dropped, and child coroutines are cancelled
     * so an in-flight reload does not call setupList after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding?.peopleList?.adapter = null
        this.adapter = null
        uiScope.coroutineContext.cancelChildren()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentPeopleListBinding.inflate(inflater, container, false)
        binding?.peopleCountLayout?.setBackgroundColor(Config.themeColors.backgroundColor)
        binding?.peopleCountText?.setTextColor(Config.themeColors.secondaryTextColor)
        binding?.peopleNoItems?.noResultsTextHeader?.setTextColor(Config.themeColors.textColor)
        binding?.peopleNoItems?.noResultsTextSubHeader?.setTextColor(Config.themeColors.textColor)

        // Picks the empty-search image that matches the light or dark theme.
        binding?.peopleNoItems?.imageView?.setImageResource(
            if (Config.themeColors.isLightTheme) {
                R.drawable.ic_sad_search
            } else {
                R.drawable.ic_sad_search_dark
            }
        )
        binding?.directorySearchView?.let {
            // search_src_text is the SearchView's inner text field, which is styled directly
            // because SearchView exposes no hint colour setter.
            val searchEditText = it.findViewById<EditText>(R.id.search_src_text)
            searchEditText?.let { et ->
                et.hint = et.resources.getString(R.string.search_directory_hint)
                et.setHintTextColor(Config.themeColors.secondaryTextColor)
                et.setTextColor(Config.themeColors.primaryTextColor)
            }
        }
        // Pull-to-refresh only starts a sync; the list updates later through syncListener.
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            performMuxCall()
        }

        binding?.directorySearchView?.setOnQueryTextListener(this)

        binding?.peopleList?.let {
            it.setItemViewCacheSize(RECYCLERVIEW_CACHE_SIZE)
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }

        // Hides the keyboard
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(binding?.root?.windowToken, 0)

        binding?.peopleDirectoryToggle?.let {
            it.isChecked = directoryToggled
            // Toggling reloads from the database because getPeopleFromDatabase chooses its query
            // from directoryToggled.
            it.setOnCheckedChangeListener { _, isChecked ->
                directoryToggled = isChecked

                reloadData()
            }

            it.trackDrawable = Config.themeDrawables.switchDrawable
            it.thumbDrawable = ContextCompat.getDrawable(it.context, R.drawable.switch_thumb)
        }
        binding?.peopleDirectoryToggleLabel?.setTextColor(Config.themeColors.primaryTextColor)
        binding?.peopleDirectoryToggleIcon?.setColorFilter(Config.themeColors.menuIconColor)
        // The switch appears only when the directory is shown and the user may also see
        // non-directory members; otherwise the list stays in whatever mode onCreate set.
        ViewUtils.setVisibility(
            if (MenuHelper.shouldShowDirectory() && SessionMetadata.canViewNonDirectoryMembers()) View.VISIBLE
            else View.GONE,
            binding?.peopleDirectoryToggle,
            binding?.peopleDirectoryToggleIcon,
            binding?.peopleDirectoryToggleLabel
        )

        // Shows the spinner if a sync was already running when the view was created.
        binding?.swipeRefreshLayout?.isRefreshing = MuxCallProvider.isRunning

        return binding?.root
    }

    private fun setupList() {
        // An empty list while a sync is still running shows the empty list with the spinner
        // instead of the empty state.
        if (people.isEmpty() && !MuxCallProvider.isRunning) {
            showEmptyPeople()

            return
        }

        ViewUtils.setVisibility(
            View.GONE,
            binding?.peopleNoItems?.noResults,
            binding?.peopleNoItemsText?.noItemsTextView
        )

        ViewUtils.setVisibility(
            View.VISIBLE,
            binding?.peopleList,
            binding?.directorySearchView,
            binding?.peopleCountLayout
        )

        // The adapter is built once per view, because onDestroyView clears it.
        if (adapter == null) {
            adapter = PeopleListAdapter(this)
            binding?.peopleList?.adapter = adapter
        }

        adapter?.setPeople(filteredPeople, directoryPeople)

        binding?.swipeRefreshLayout?.isRefreshing = MuxCallProvider.isRunning

        // Uses the filtered count, so 1 match selects the singular form of the plural string.
        binding?.peopleCountText?.text = resources.getQuantityString(
            R.plurals.people_count_plural,
            filteredPeople.size,
            filteredPeople.size
        )
    }

    private fun showEmptyPeople() {
        ViewUtils.setVisibility(
            View.GONE,
            binding?.peopleList,
            binding?.directorySearchView,
            binding?.peopleCountLayout,
        )

        // The two empty-state views are mutually exclusive: an error shows the text, otherwise the
        // no-results image is shown.
        binding?.peopleNoItems?.noResults?.visibility = if (wasAnError) {
            View.GONE
        } else {
            View.VISIBLE
        }

        binding?.peopleNoItemsText?.noItemsTextView?.let {
            it.visibility = if (wasAnError) {
                View.VISIBLE
            } else {
                View.GONE
            }

            it.setText(R.string.error_people_text)
        }
    }

    private fun reloadData() {
        // Does nothing when the module is inactive or the fragment is detached, which leaves the
        // current list unchanged.
        if (Config.projectConfig.settings.sccrmActive() && !isDetached) {
            uiScope.launch {
                // Sorts by last name, then by first name, so ("Ng", "Ann") comes before ("Ng",
                // "Bo"), which comes before ("Ortiz", "Al").
                people = (getPeopleFromDatabase()).sortedWith(
                    compareBy<Person> { it.lastName }.thenBy { it.firstName }
                )

                // Filters by the live text of the search view, not by the stored searchQuery.
                filteredPeople = filterPeople(binding?.directorySearchView?.query?.toString() ?: "")

                setupList()
            }
        }
    }

    private suspend fun getPeopleFromDatabase(): List<Person> {
        return withContext(Dispatchers.IO) {
            val dbDatasource = DataBaseDatasource()
            // The directory group is loaded on every call, whatever the toggle, falling back to
            // group id 0 when there is none.
            directoryPeople = dbDatasource.getPeopleInGroup(SccrmOrg.directoryGroupId() ?: 0L)

            if (directoryToggled) {
                directoryPeople
            } else {
                // Users with the "all" view permission and admins get every person, with no group
                // restriction.
                if (SessionMetadata.viewMembers()?.all == true || SessionMetadata.admin()) {
                    DataBaseDatasource().loadAllPeople()
                } else {
                    // Combines the permitted group ids with the directory group when it is
                    // enabled; for example, values [3, 5] plus directory id 7 gives [3, 5, 7].
                    val groupIds = SessionMetadata.viewMembers()?.values.orEmpty() +
                            (if (SessionMetadata.directoryEnabled()) {
                                listOfNotNull(SccrmOrg.directoryGroupId())
                            } else {
                                listOf()
                            })
                    // toSet removes people returned by more than one group, using Person equality.
                    DataBaseDatasource().loadAllPeopleInGroups(groupIds).toSet().toList()
                }
            }
        }
    }

    /**
     * A case-insensitive substring match on either name form; an empty query matches everyone.
     */
    private fun filterPeople(query: String) = people.filter {
        it.fullDisplayName().contains(query, true) || it.fullName().contains(query, true)
    }

    private fun performMuxCall() {
        // Returns without syncing when there is no context, such as when the fragment is detached,
        // or when no connectivity service is available.
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return

        // Errors are only logged here; the user sees sync failures through syncListener.onFailure.
        MuxCallProvider.requestData { callState ->
            if (callState is CallState.Error) {
                Logging.log("Error getting white label info")
            }
        }
    }

    fun onPersonClicked(person: Person) {
        // The flag is set before the activity starts so that it is already in place when the
        // person screen opens.
        PeopleNavigationUtil.setLoadFromDirectoryDetails(true)
        ViewPersonActivity.start(
            requireContext(),
            person
        )
    }

    private fun showErrorText() {
        // Nothing runs when the fragment has no activity; setupList then shows the error state if
        // no people are loaded.
        activity?.runOnUiThread {
            Toast.makeText(
                activity,
                "Error syncing data. Please try again later",
                Toast.LENGTH_LONG
            ).show()

            setupList()
            binding?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    /**
     * Returning false leaves submit handling to the SearchView, since filtering already happens on
     * every change.
     */
    override fun onQueryTextSubmit(s: String): Boolean {
        return false
    }

    /**
     * Filters the in-memory list, so typing never reads the database; returning true marks the
     * change as handled.
     */
    override fun onQueryTextChange(query: String): Boolean {
        filteredPeople = filterPeople(query)
        adapter?.setPeople(filteredPeople, directoryPeople)
        binding?.peopleCountText?.text = resources.getQuantityString(
            R.plurals.people_count_plural,
            filteredPeople.size,
            filteredPeople.size
        )

        return true
    }

    companion object {
        private const val ARG_DIRECTORY_TOGGLED = "directoryToggled"
        private const val ARG_SEARCH_QUERY = "searchQuery"

        /**
         * Number of off-screen rows the RecyclerView keeps bound before recycling them.
         */
        const val RECYCLERVIEW_CACHE_SIZE = 20

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         */
        @JvmStatic
        fun newInstance(
            directoryToggled: Boolean = false
        ): PeopleListFragment {
            // Only the toggle is stored in the arguments, so onCreate reads the search query as an
            // empty string.
            return PeopleListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_DIRECTORY_TOGGLED, directoryToggled)
                }
            }
        }
    }
}
