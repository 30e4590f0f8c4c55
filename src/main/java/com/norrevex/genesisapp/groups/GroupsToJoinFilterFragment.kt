/*
 * Runs a filter screen for joinable groups, where the user picks a meeting day, a meeting time and
 * a location, then saves them to GroupsToJoinFilterViewModel and pops back. onCreateView inflates
 * the binding and creates the location client, onViewCreated attaches the view model, and onStart
 * fills the spinners and text field from the view model and wires the buttons. Save resolves the
 * location in one of three ways: blank text uses the church coordinates from Config, the
 * MY_LOCATION text keeps the device location set earlier, and any other text is looked up on the
 * IO scope before saving on the main thread. Tapping the field's trailing icon checks the location
 * permission, reads the last known location and saves at once.
 */
package com.norrevex.genesisapp.groups

import android.Manifest
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentPeopleGroupJoinFilterBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.map.LatAndLon
import com.norrevex.genesisapp.shared.GenesisNavigationFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import mb.android.kits.sccrm.groups.AddressTypes
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinFilterViewModel
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinFilterViewState

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class GroupsToJoinFilterFragment : GenesisNavigationFragment() {
    private var _binding: FragmentPeopleGroupJoinFilterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy has cleared _binding.
     */
    private val binding get() = _binding!!

    private var fusedLocationClient: FusedLocationProviderClient? = null
    val SCREEN_NAME: String = "People - Join Groups List Groups Filter"
    private lateinit var viewModel: GroupsToJoinFilterViewModel
    /**
     * The scope is not tied to the view lifecycle, so onDestroy cancels it by hand.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.trackScreenView(this, SCREEN_NAME)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPeopleGroupJoinFilterBinding.inflate(inflater, container, false)

        if (fusedLocationClient == null)
            // Created only once per fragment instance; activity!! throws if the fragment is not
            // attached.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity!!)

        return binding.root
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        // Hides the toolbar and bottom navigation each time the fragment becomes visible again.
        hideNavigation()
    }

    private fun hideNavigation() {
        configureToolbar(false, false)
        (activity as? TabbedNavigationActivity)?.hideBottomNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(GroupsToJoinFilterViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { viewStateChanged(it) })
    }

    private fun viewStateChanged(newState: GroupsToJoinFilterViewState) {
        // Only ShowError has a reaction; any other state is ignored.
        when (newState) {
            is GroupsToJoinFilterViewState.ShowError -> showError(newState.message)
        }
    }

    private fun showError(message: String?) {
        Toast.makeText(activity, "Error: $message", Toast.LENGTH_LONG).show()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the spinners and text are reloaded from the view model and the
        // listeners are set again each time the screen returns.
        initUIAndsetupList()
    }

    private fun initUIAndsetupList() {
        themeUI()

        binding.meetingDaySpinner.adapter =
            ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, viewModel.days)
        setupSpinner(binding.meetingDaySpinner)
        // Restores the position saved earlier in the view model; position 0 is treated as "nothing
        // chosen" by setupSpinner.
        binding.meetingDaySpinner.setSelection(viewModel.meetingDaySelectedPosition)
        binding.meetingTimeSpinner.adapter =
            ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, viewModel.time)
        setupSpinner(binding.meetingTimeSpinner)
        binding.meetingTimeSpinner.setSelection(viewModel.meetingTimeSelectedPosition)

        binding.locationEditText.setText(viewModel.addressText)

        binding.cancelButton.setOnClickListener {
            // Leaves without saving, so the view model keeps its previous filter.
            activity?.supportFragmentManager?.popBackStack()
        }
        binding.resetButton.setOnClickListener {
            // Changes only the widgets; the view model is updated only when Save is pressed.
            binding.meetingDaySpinner.setSelection(0)
            binding.meetingTimeSpinner.setSelection(0)
            binding.locationEditText.setText("")
        }
        binding.save.setOnClickListener {
            // "   " trims to empty and uses the church location. The MY_LOCATION check is on the
            // untrimmed text, so " My Location" is looked up as an address.
            if (binding.locationEditText.text.toString().trim() != "") {
                if (binding.locationEditText.text.toString() != MY_LOCATION) {
                    searchTextForLocation()
                } else {
                    saveAndClose()
                }
            } else {
                setToDefaultChurchLocation()
                // setLocation must run before saveAndClose so the saved filter carries the church
                // coordinates.
                saveAndClose()
            }
        }

        // A tap on the trailing location icon fills in the device location.
        binding.locationEditText.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {

                // Index 2 is the right-hand drawable set in themeUI. Only touches within its width
                // of the right edge count: with width = 1000 and an icon 72 wide, x must be at
                // least 928. Other touches return false, so the field handles them normally.
                if (event.x >= (binding.locationEditText.width - binding.locationEditText.compoundDrawables[2].bounds.width())) {
                    getDeviceLocation()
                    return@setOnTouchListener true
                }
            }
            false
        }
    }

    private fun saveAndClose() {
        // The spinner items are sent as their display strings, and the field text is sent
        // unchanged.
        viewModel.saveFilterOptions(
            binding.meetingDaySpinner.selectedItem.toString(),
            binding.meetingTimeSpinner.selectedItem.toString(),
            binding.locationEditText.text.toString()
        )
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun searchTextForLocation() {
        // The text is read on the main thread before the coroutine starts, because widgets must
        // not be touched from the IO thread.
        val addressText = binding.locationEditText.text.toString()

        ioScope.launch {

            // LatAndLon is built on the IO thread from the address text; only its hasCoordinates
            // and latLng are used afterwards.
            val latAndLong =
                LatAndLon(
                    GenesisAppApplication.getInstance(),
                    0.0,
                    0.0,
                    addressText
                )

            // Switches back to the main thread because the view model and binding are used below.
            withContext(Dispatchers.Main) {
                // Both checks are needed because latLng is nullable, and the null check lets it be
                // passed as a non-null value.
                if (latAndLong.hasCoordinates && null != latAndLong.latLng) {
                    viewModel.setLocation(
                        latAndLong.latLng, AddressTypes.AddressLocation,
                        addressText
                    )
                } else {

                    // With no coordinates, the church location is stored, but saveAndClose still
                    // saves the typed text as the address.
                    setToDefaultChurchLocation()
                }
                saveAndClose()
            }
        }

    }

    private fun setToDefaultChurchLocation() {
        // A missing latitude or longitude in the config becomes 0.0. The empty address string
        // marks the church case.
        val lng = LatLng(
            Config.projectConfig.settings.app.latitude ?: 0.0,
            Config.projectConfig.settings.app.longitude ?: 0.0
        )
        viewModel.setLocation(lng, AddressTypes.ChurchLocation, "")
    }

    private fun themeUI() {
        val isLightTheme = Config.themeColors.isLightTheme
        binding.motionLayoutContainer.setBackgroundColor(Config.themeColors.backgroundColor)
        binding.home.setBackgroundColor(Config.themeColors.backgroundColor)
        binding.joinsGroupsTitle.setTextColor(Config.themeColors.textColor)
        binding.cancelButton.setTextColor(Config.themeColors.textColor)
        binding.resetButton.setTextColor(Config.themeColors.textColor)
        binding.save.setBackgroundColor(Config.themeColors.actionColor)
        binding.save.setTextColor(Config.themeColors.mainButtonTextColor)

        binding.locationEditText.setHintTextColor(Config.themeColors.secondaryTextColor)
        // The first matching state wins, so an enabled field gets secondaryTextColor. This list is
        // used as the background tint of the text field.
        val textCursorStateList =
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_active)
                ),
                intArrayOf(
                    Config.themeColors.secondaryTextColor,
                    Config.themeColors.primaryTextColor
                )
            )

        val iconId =
            if (isLightTheme) R.drawable.ic_location_on_black_24dp else R.drawable.ic_location_on_24dp

        binding.locationEditText.backgroundTintList = textCursorStateList
        binding.locationEditText.setTextColor(Config.themeColors.primaryTextColor)

        // The icon must be in the right-hand slot (index 2) with intrinsic bounds, because the
        // touch listener measures its width.
        binding.locationEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0)
    }

    @SuppressLint("MissingPermission")
    private fun getDeviceLocation() {
        // The permission check also does the location read once access is held.
        checkLocationPermissions()
    }

    private fun setupSpinner(spinner: Spinner) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 counts as unselected. Choosing index 2 tints the spinner with
                // primaryTextColor, and going back to 0 greys both the tint and the shown text.
                if (position > 0) {
                    ViewCompat.setBackgroundTintList(
                        spinner,
                        ColorStateList.valueOf(Config.themeColors.primaryTextColor)
                    )
                } else {
                    ViewCompat.setBackgroundTintList(
                        spinner,
                        ColorStateList.valueOf(Config.themeColors.secondaryTextColor)
                    )
                    (parent?.getChildAt(0) as TextView).setTextColor(Config.themeColors.secondaryTextColor)
                }

            }

            // Left empty; the tint stays as it was.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions lets it call the @AfterPermissionGranted method when
        // request LOCATION is granted.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )

        // Hides the navigation again, since it may reappear while the permission dialog is shown.
        hideNavigation()
    }

    /**
     * After a grant, EasyPermissions runs this method again, so the same code requests access and
     * later reads the location.
     */
    @AfterPermissionGranted(LOCATION)
    @SuppressLint("MissingPermission")
    private fun checkLocationPermissions(
    ) {
        val perms = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val activity = activity!!

        if (EasyPermissions.hasPermissions(activity, *perms)) {

            // Uses the last cached fix, which the client may report as null.
            val locationResult = fusedLocationClient!!.lastLocation
            // Scoping the listener to the activity removes it when the activity stops.
            locationResult.addOnSuccessListener(activity) { location ->
                if (location != null) {
                    // The MY_LOCATION text is how Save later knows the device location is already
                    // set.
                    binding.locationEditText.setText(MY_LOCATION)
                    binding.locationEditText.clearFocus()
                    binding.locationEditText.isCursorVisible = false
                    viewModel.setLocation(
                        LatLng(location.latitude, location.longitude),
                        AddressTypes.PhoneLocation, MY_LOCATION
                    )

                }
                // Runs even when location is null, so the field's current text is saved and the
                // screen closes.
                saveAndClose()
            }

        } else {
            EasyPermissions.requestPermissions(
                PermissionRequest
                    .Builder(this, LOCATION, *perms)
                    .setRationale(R.string.permission_location_rationale_groups)
                    .setPositiveButtonText("OK")
                    .setNegativeButtonText("CANCEL")
                    .setTheme(R.style.AppThemeLight)
                    .build()
            )
            // Hides the navigation, which the rationale dialog may bring back.
            hideNavigation()
        }
    }

    companion object {
        const val FRAGMENT_TAG: String = "PersonGroupJoinFilterList"
        const val LOCATION = 1
        /**
         * Used both as the shown field text and as the marker the Save handler compares against.
         */
        const val MY_LOCATION = "My Location"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also stops a pending lookup from reaching its main-thread block
        // after the binding is cleared.
        ioScope.cancel()
        _binding = null
    }
}
