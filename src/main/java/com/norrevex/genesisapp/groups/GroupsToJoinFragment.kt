/*
 * Shows a searchable, filterable list of groups to join above a Google map that pins those groups.
 * The fragment observes GroupsToJoinViewModel; on a success state, and on every search text
 * change, it pushes viewModel.filteredGroups into GroupsToJoinListAdapter, refreshes the count
 * label and redraws the map markers from groupsToAddPinsToMap. Map show and hide goes through the
 * shared MapVisibility object: the toggle writes MapVisibility.visible, and a listener registered
 * only while the fragment is started moves the MotionLayout between expanded and collapsed. The
 * view model is set up in onViewCreated, so onStart and onResumedAndNotHidden can read it, and the
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.norrevex.genesisapp.groups

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.FragmentPeopleGroupJoinBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.map.MapHelper
import com.norrevex.genesisapp.people.map.MapVisibility
import com.norrevex.genesisapp.shared.GenesisNavigationFragment
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinViewState

/**
 * The fragment is its own map-ready callback and search listener, passing itself to getMapAsync
 * and setOnQueryTextListener.
 */
class GroupsToJoinFragment : GenesisNavigationFragment(), OnMapReadyCallback, SearchView.OnQueryTextListener {

    /**
     * Stays null until setupRecyclerView runs on resume, so handleFilteredGroupsUI is a no-op
     * before then, and filteredQuantityText relies on it being set.
     */
    private var adapter: GroupsToJoinListAdapter? = null

    private lateinit var viewModel: GroupsToJoinViewModel

    /**
     * Null until onMapReady arrives, and setMapIcons does nothing while it is null.
     */
    private var map: GoogleMap? = null

    private var _binding: FragmentPeopleGroupJoinBinding? = null

    /**
     * Throws once onDestroyView clears _binding, so code that can run after teardown, such as
     * onMapReady, checks _binding directly.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPeopleGroupJoinBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every resume, building a fresh adapter before it is filled with the current filtered
     * groups.
     */
    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        AnalyticsUtils.trackScreenView(this, SCREEN_NAME)

        setupRecyclerView()
        handleFilteredGroupsUI()
        hideNavigation()

    }

    private fun hideNavigation() {
        configureToolbar(false, false)
        // Bottom navigation is hidden only when the host is a TabbedNavigationActivity; other
        // hosts are left alone.
        activity.let {
            if (it is TabbedNavigationActivity) {
                it.run {
                    hideBottomNavigation()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
        binding.mapView.apply {
            // MapView needs its lifecycle forwarded by hand; passing null restores no saved map
            // state, and getMapAsync delivers onMapReady later.
            onCreate(null)
            getMapAsync(this@GroupsToJoinFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.mapView?.let {
            it.onDestroy()
            it.getMapAsync {  }
        }
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // lives on.
        _binding = null
    }

    private fun logAnalyticsForScreen() {
        // Analytics failures are logged rather than allowed to crash onStart.
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.GROUP_FINDER)
        } catch (e: Exception) {
            Logging.logException(e)
        }
    }

    private fun setupViewModel() {
        viewModel = activity.run {
            // The provider is keyed on this fragment, so the view model is scoped to the fragment,
            // not the activity.
            ViewModelProviders.of(this@GroupsToJoinFragment).get(GroupsToJoinViewModel::class.java)
        }
        // Observing with viewLifecycleOwner stops updates at onDestroyView, so viewStateChanged
        // never touches a cleared binding.
        viewModel.viewState.observe(viewLifecycleOwner, Observer {
            viewStateChanged(it)
        })

        // Missing configured coordinates fall back to 0.0.
        viewModel.initialize(
            Config.projectConfig.settings.app.latitude ?: 0.0,
            Config.projectConfig.settings.app.longitude ?: 0.0
        )
    }

    private fun viewStateChanged(newState: GroupsToJoinViewState?) {
        when (newState) {
            // In-progress and null states leave the current list and map unchanged.
            GroupsToJoinViewState.GroupsToJoinCallInProgress -> {}
            is GroupsToJoinViewState.GroupsToJoinCallSuccess -> showGroups(newState.groups)
            is GroupsToJoinViewState.ShowError -> showError(newState.message)
            null -> {}
        }
    }

    private fun showError(message: String?) {
        Toast.makeText(activity, "Error: $message", Toast.LENGTH_LONG).show()
    }

    private fun showGroups(groups: List<PeopleGroupsMuxResponse.Data.Groups.DataGroup>) {
        // The list is re-read from viewModel.filteredGroups, so the current search text and
        // filters still apply to freshly loaded groups.
        handleFilteredGroupsUI()
    }

    private fun setMapIcons() {

        // Markers are cleared and then redrawn on each call, so repeated refreshes do not stack
        // duplicate pins.
        map?.let { googleMap ->

            googleMap.clear()

            val pinGroups = viewModel.groupsToAddPinsToMap
            val mapIcon = MapHelper.bitmapDescriptorFromVector(
                activity!!,
                R.drawable.circular_group_icon,
                null
            )
            Log.d("GroupsToJoinFragment", pinGroups.size.toString())

            pinGroups.forEach { pinGroup ->
                Log.d("GroupsToJoinFragment", "pinGroup = [$pinGroup]")
                googleMap.addMarker(
                    MarkerOptions().icon(mapIcon).position(
                        LatLng(pinGroup.lat ?: 0.0, pinGroup.lon ?: 0.0)
                    )
                )
            }
        }
    }

    private fun setupRecyclerView() {
        val latLng = viewModel.latLng
        // The adapter gets the view model's center point and a location text built from the
        // configured organization name.
        adapter = GroupsToJoinListAdapter(
            requireActivity(),
            this,
            latLng,
            viewModel.getFromLocationText(Config.projectConfig.settings.app.organizationName)
        )

        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        // setupRecyclerView runs on every resume, and without this check each resume would add
        // another divider.
        if (binding.recyclerview.itemDecorationCount == 0) {
            binding.recyclerview.addItemDecoration(dividerItemDecoration)
        }

        binding.recyclerview.adapter = adapter

    }

    override fun onStart() {
        super.onStart()

        initUIAndsetupList()
        // Registered only while started and removed in onStop, so the shared MapVisibility object
        // never calls into a stopped fragment's binding.
        MapVisibility.listeners.add(mapVisibilityListener)
        setupMotionListener()

        logAnalyticsForScreen()
    }

    override fun onStop() {
        super.onStop()
        MapVisibility.listeners.remove(mapVisibilityListener)
    }

    private fun setupMotionListener() {
        binding.motionLayoutContainer.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float
            ) {

            }

            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {
            }

            override fun onTransitionChange(
                p0: MotionLayout?,
                p1: Int,
                p2: Int,
                p3: Float
            ) {

            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, p1: Int) {
                // The label follows the end state of the swipe, and because the toggle click reads
                // the label, this also keeps the toggle's state correct.
                if (p1 == R.id.collapsed) {
                    binding.toggleMapVisibility.text = "SHOW MAP"
                } else {
                    binding.toggleMapVisibility.text = "HIDE MAP"
                }
            }
        })
    }

    private fun initUIAndsetupList() {
        themeUI()
        // Group details are requested again each time the fragment starts.
        viewModel.getGroupsToJoinDetails(true)

        binding.toggleMapVisibility.setOnClickListener {
            // The button text is the state: tapping while it reads "SHOW MAP" sets visible to
            // true, otherwise false, so these strings must match those set in the listener and in
            // onTransitionCompleted.
            MapVisibility.visible = binding.toggleMapVisibility.text == "SHOW MAP"
        }

        when {
            // Only non-text filters switch the label to "Edit Filters"; a search text alone leaves
            // it as "Filters".
            viewModel.hasNonTextFiltersApplied() -> {
                binding.filters.text = "Edit Filters"
            }
            else -> {
                binding.filters.text = "Filters"
            }
        }

        binding.cancelButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.filters.setOnClickListener {
            openFiltersFragment()
        }

        // Reaches the SearchView's inner EditText through the appcompat search_src_text id to
        // style it.
        val searcEditText =
            (binding.groupsSearchView.findViewById(R.id.search_src_text) as EditText)

        with(searcEditText) {
            hint = this@GroupsToJoinFragment.resources.getString(R.string.search_groups_hint)
            setHintTextColor(Config.themeColors.secondaryTextColor)
            setTextColor(Config.themeColors.primaryTextColor)
            setText(viewModel.searchText)
        }

        // Set after the saved text is restored, so restoring it does not fire onQueryTextChange.
        binding.groupsSearchView.setOnQueryTextListener(this)

    }

    private fun themeUI() {
        binding.home.setBackgroundColor(Config.themeColors.toolbarBackgroundColor)
        binding.joinsGroupsTitle.setTextColor(Config.themeColors.textColor)
        binding.cancelButton.setTextColor(Config.themeColors.textColor)
        binding.toggleMapVisibility.setTextColor(Config.themeColors.textColor)
        binding.groupsCountLayout.setBackgroundColor(Config.themeColors.backgroundColor)
        binding.groupsCountText.setTextColor(Config.themeColors.secondaryTextColor)
        binding.filters.setTextColor(Config.themeColors.actionColor)
    }

    /**
     * Showing enables the transition before resetting progress to 0; hiding sets progress to 1
     * before disabling the transition, so the collapsed map cannot be dragged back open.
     */
    private val mapVisibilityListener =  object : MapVisibility.Listener{
        override fun onMapVisiblityChanged() {
            binding.toggleMapVisibility.visibility = if (MapVisibility.showToggleVisibilityButton) View.VISIBLE else View.GONE
            if (MapVisibility.visible) {
                binding.toggleMapVisibility.text = "HIDE MAP"
                binding.motionLayoutContainer.enableTransition(R.id.collaptionTransition, true)
                binding.motionLayoutContainer.progress = 0f
            } else {
                binding.toggleMapVisibility.text = "SHOW MAP"
                binding.motionLayoutContainer.progress = 1f
                binding.motionLayoutContainer.enableTransition(R.id.collaptionTransition, false)
            }
        }
    }


    private fun openFiltersFragment() {
        val filterFragment =
            GroupsToJoinFilterFragment()
        // The filter screen slides in and out, and is pushed under the tag
        // "PersonGroupJoinFilterList".
        filterFragment.enterTransition = Slide()
        filterFragment.exitTransition = Slide()
        navigateToFragment(
            filterFragment,
            "PersonGroupJoinFilterList"
        )
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Initializes the Maps library before camera updates and bitmap descriptors are built.
        MapsInitializer.initialize(requireContext())
        map = googleMap
        // The callback can arrive after the view is destroyed, and in that case map setup is
        // skipped.
        if (_binding != null) {
            setMapLocation()
        }
    }

    private fun setMapLocation() {
        val googleMap = map ?: return
        val groupsToJoinLatLng = viewModel.latLng
        MapVisibility.showToggleVisibilityButton = true
        // The map style follows the app theme, using the night style for dark themes.
        val mapStyleOptionsRawResourceId = if (Config.themeColors.isLightTheme) R.raw.mb_map_style else R.raw.night_map_style

        setMapIcons()

        // The my-location layer is enabled only when both location permissions are granted, since
        // enabling it without them throws a SecurityException.
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), mapStyleOptionsRawResourceId))
        // Centers on the view model's point at zoom 7.2 rather than on the device location.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(groupsToJoinLatLng, 7.2f))
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.setOnMapClickListener {
            // Map clicks are ignored.
        }

        // Since the lifecycle is forwarded by hand, the map starts rendering only once this runs
        // after map setup.
        binding.mapView.onResume()
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query becomes an empty string, and surrounding whitespace is trimmed before
        // filtering.
        viewModel.updateSearchText(newText?.trim().orEmpty())
        handleFilteredGroupsUI()
        return true
    }

    private fun handleFilteredGroupsUI() {
        // The adapter is filled before the count text is built, because the count reads
        // adapter.itemCount.
        adapter?.let {
            it.setGroups(viewModel.filteredGroups)
            binding.groupsCountText.text = filteredQuantityText()
            setMapIcons()
        }
    }

    private fun filteredQuantityText(): String {
        // Filtered searches use their own plural resource; for 3 visible groups, both the quantity
        // and the format argument are 3.
        val plurals = if (viewModel.groupsAreFiltered())
            R.plurals.groups_count_plural_filtered
        else
            R.plurals.groups_count_plural

        return resources.getQuantityString(plurals, adapter!!.itemCount, adapter!!.itemCount)
    }

    /**
     * Filtering already happens on each keystroke, and returning false leaves the submit action to
     * the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?) = false

    companion object {
        const val FRAGMENT_TAG = "PersonGroupJoinList"
        fun newInstance(): GroupsToJoinFragment {
            return GroupsToJoinFragment()
        }
    }

    /**
     * Passed to trackScreenView each time the fragment resumes while visible.
     */
    val SCREEN_NAME = "People - Join Groups List Groups Fragment"
}
