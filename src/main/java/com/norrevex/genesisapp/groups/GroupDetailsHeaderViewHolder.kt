/*
 * Renders the top cell of a group details list: the title, an HTML description with tappable
 * links, the meeting day and time, the street address, a member or leader count, and an embedded
 * map with a pin at the group's location. setGroup fills the text views. When the group has
 * coordinates or an address, setGroup also builds a LatAndLon on an IO coroutine and then calls
 * setMapLocation on the main thread. The map itself arrives separately through onMapReady.
 * setMapLocation returns early until both the GoogleMap and the LatAndLon exist, so whichever
 * arrives second draws the pin. Map visibility follows the shared MapVisibility flag; this holder
 * joins its listener list on creation and leaves it in clearView.
 */
package com.norrevex.genesisapp.groups

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.norrevex.fmskit.utils.CompatUtils
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.ThemeColors
import com.norrevex.genesisapp.people.map.LatAndLon
import com.norrevex.genesisapp.people.map.MapHelper
import com.norrevex.genesisapp.people.map.MapVisibility
import com.norrevex.genesisapp.utils.ViewUtils
import com.norrevex.genesisapp.view_holders.GenesisGroupViewHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.groups.GroupItem
import mb.android.kits.sccrm.session.entities.SessionMetadata

/**
 * fromGroupToJoin chooses between a leaders label and a member count that depends on the session's
 * permission; isLightTheme picks both the map style and the cell background.
 */
internal class GroupDetailsHeaderViewHolder(val context: Context,
                                            val view: View,
                                            private val appearance: ThemeColors,
                                            private val isLightTheme: Boolean,
                                            val fromGroupToJoin: Boolean,
                                            val parent: GroupDetailsFragment?) :
    GenesisGroupViewHolder(view, appearance), OnMapReadyCallback {

    companion object {
        /**
         * Builds the schedule line and, as a side effect, shows or hides textView. With day
         * "Tuesday" and time "7pm" it returns "Tuesdays at 7pm". With only the day it returns
         * "Tuesdays". With only the time it returns "7pm", because spacer keeps the time and the
         * day is empty. With both empty it returns an empty string and sets the view GONE.
         */
        fun getGroupDayTimeText(meetingDay: String, meetingTime: String, textView: TextView): String {
            var spacer = meetingTime
            // Visibility is reset first so that a recycled view hidden by an earlier empty
            // schedule appears again.
            textView.visibility = View.VISIBLE
            if (meetingDay.isNotEmpty() && meetingTime.isNotEmpty()) {
                spacer = "s at $meetingTime"
            } else if (meetingDay.isNotEmpty()) {
                spacer = "s"
            } else if (meetingTime.isEmpty()) {
                textView.visibility = View.GONE
            }
            return "$meetingDay$spacer"
        }
    }

    private val groupTitle: TextView = view.findViewById(R.id.groupTitle) as TextView
    private val groupDescription: TextView = view.findViewById(R.id.groupDescription) as TextView
    private val groupTime: TextView = view.findViewById(R.id.groupTime) as TextView
    private val groupLocation: TextView = view.findViewById(R.id.groupLocation) as TextView
    private val groupMemberCount: TextView = view.findViewById(R.id.groupMemberCount) as TextView
    private val groupMemberCountBorder: View = view.findViewById(R.id.groupMemberCountBorder)
    private val groupLocationIcon: ImageView = view.findViewById(R.id.groupLocationIcon)
    private val groupLocationBorder: View = view.findViewById(R.id.groupLocationBorder) as View
    private val entireCell: ConstraintLayout = view.findViewById(R.id.scrollableBody)

    /**
     * Set by the IO coroutine in setGroup; while it is null, setMapLocation draws nothing.
     */
    private var latAndLon : LatAndLon? = null
    /**
     * Set in onMapReady; null until the map has loaded asynchronously.
     */
    private var map : GoogleMap? = null

    private var group = Group()
    private val mapView: MapView = view.findViewById(R.id.mapView) as MapView
    /**
     * Used only to build LatAndLon off the main thread; view work is switched back to
     * Dispatchers.Main.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Sits in the shared MapVisibility.listeners list; when the global flag changes, it reapplies
     * the flag to this map without a fade.
     */
    private val mapVisibilityListener = object : MapVisibility.Listener {
        override fun onMapVisiblityChanged() {
            fadeMapVisibility(false)
        }
    }

    init {
        // MapView must receive onCreate before getMapAsync; passing null restores no saved state.
        mapView.onCreate(null)
        mapView.getMapAsync(this)
        // The shared list holds a reference to this holder until clearView removes it.
        MapVisibility.listeners.add(mapVisibilityListener)
    }

    /**
     * With fadeInMap true, an 800 ms fade on mapView is queued inside entireCell before the
     * visibility changes, so the change animates. With false, the map simply appears or
     * disappears.
     */
    private fun fadeMapVisibility(fadeInMap: Boolean) {
        if (fadeInMap) {
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.setDuration(800)
            transition.addTarget(mapView)
            TransitionManager.beginDelayedTransition(entireCell, transition)
        }

        mapView.visibility = if (MapVisibility.visible) View.VISIBLE else View.GONE
    }

    fun setMapLocation() {
        val map = map
        val latAndLon = latAndLon

        // Called both from onMapReady and after the coroutine in setGroup; it does nothing until
        // both values exist.
        if (map == null || latAndLon == null) {
            return
        }

        // A location without coordinates hides the map instead of placing a pin.
        if (!latAndLon.hasCoordinates) {
            mapView.visibility = View.GONE
            return
        }
        mapView.visibility = if (MapVisibility.visible) View.VISIBLE else View.GONE
        mapView.tag = this
        // Shared flag that is set true whenever a located group is shown; nothing here sets it
        // back to false.
        MapVisibility.showToggleVisibilityButton = true


        val pinIcon = MapHelper.bitmapDescriptorFromVector(context, R.drawable.circular_group_icon, null)
        // Load custom style
        if (isLightTheme) {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.mb_map_style))
        } else {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.night_map_style))
        }
        // Centers the camera at zoom 16 on the coordinates, and skips the move when latLng is
        // null.
        latAndLon.latLng?.let { CameraUpdateFactory.newLatLngZoom(it, 16f) }?.let { map.moveCamera(it) }
        map.addMarker(MarkerOptions().icon(pinIcon).position(latAndLon.latLng!!))
        map.mapType = GoogleMap.MAP_TYPE_NORMAL


        map.setOnMapClickListener {

        }

        // A MapView renders only after its lifecycle reaches resume, so it is resumed once the
        // style, camera and marker are set.
        mapView.onResume()
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Readies the SDK factories, such as those for camera updates and bitmap descriptors, that
        // setMapLocation uses.
        MapsInitializer.initialize(context)
        map = googleMap
        setMapLocation()
    }
    /**
     * Rebinds every view for a new group, so each branch sets visibility both ways for recycled
     * holders.
     */
    override fun setGroup(groupItem: GroupItem) {
        group = groupItem.group.group

        // For "1 Main St", "Springfield", "IL", "62701" this gives "1 Main St, Springfield, IL
        // 62701". The same string is shown, passed to LatAndLon and sent to the maps app.
        val streetView = group.address + ", " + group.city + ", " + group.state + " " + group.zipcode
        // The map is hidden only when both coordinates are exactly 0.0 and the address is empty;
        // otherwise LatAndLon receives the coordinates and the address together.
        if (group.lat == 0.0 && group.lon == 0.0 && group.address.isEmpty()) {
            mapView.visibility = View.GONE
        } else {
            coroutineScope.launch {
                latAndLon = LatAndLon(context, group.lat, group.lon, streetView)
                // setMapLocation touches views, so it is posted back to the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    setMapLocation()
                }
            }
        }

        groupTitle.text = group.name
        // LinkMovementMethod makes the links in the parsed HTML tappable; if parsing leaves no
        // text, the view is hidden.
        groupDescription.text = CompatUtils.fromHtml(group.description,
            Html.FROM_HTML_MODE_COMPACT)
        groupDescription.isClickable = true
        groupDescription.movementMethod = LinkMovementMethod.getInstance()
        if (groupDescription.text.isEmpty()) {
            groupDescription.visibility = View.GONE
        } else {
            groupDescription.visibility = View.VISIBLE
        }

        groupTime.text = getGroupDayTimeText(group.meetingDay, group.meetingTime, groupTime)
        groupTime.setTextColor(appearance.secondaryTextColor)

        groupLocation.text = streetView
        ImageViewCompat.setImageTintList(groupLocationIcon, ColorStateList.valueOf(appearance.textColor))

        // If it's an empty string then the rest we can hide
        if (group.address.isEmpty()) {
            groupLocation.visibility = View.GONE
            groupLocationIcon.visibility = View.GONE
            groupLocationBorder.visibility = View.GONE
        } else {
            groupLocation.visibility = View.VISIBLE
            groupLocationIcon.visibility = View.VISIBLE
            groupLocationBorder.visibility = View.VISIBLE
            groupLocation.setOnClickListener {
                openMaps(context, streetView)
            }

            // On press the root view takes focus. Returning false leaves the event unconsumed, so
            // the click listener above still fires.
            groupLocation.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    view.requestFocus()
                }
                return@setOnTouchListener false
            }
        }

        // In the join flow, a "leaders" label shows only when the group has leaders. Otherwise a
        // member count shows, but only if the session may view this group's members.
        if (fromGroupToJoin) {
            val viewGroupMembers = groupItem.group.leaders.isNotEmpty()
            val viewMembersValue = if (viewGroupMembers) View.VISIBLE else View.GONE
            ViewUtils.setVisibility(viewMembersValue, groupMemberCount, groupMemberCountBorder)
            groupMemberCount.text = context.getString(R.string.leaders)
        } else if (!fromGroupToJoin) {
            val viewGroupMembers = SessionMetadata.canViewGroupMembers(group.groupId.toLong())
            val viewMembersValue = if (viewGroupMembers) View.VISIBLE else View.GONE
            ViewUtils.setVisibility(viewMembersValue, groupMemberCount, groupMemberCountBorder)
            // peopleCount serves as both the plural quantity and the format argument, so a count
            // of 3 selects the matching plural form and fills in 3.
            groupMemberCount.text = GenesisAppApplication.getInstance().resources.getQuantityString(R.plurals.members_count_plural, group.peopleCount, group.peopleCount)
        }

        // Light themes use the toolbar color as the background; dark themes use the plain
        // background color.
        if (isLightTheme) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
        } else {
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }
    }

    /**
     * Leaves the shared listener list and empties the map. MAP_TYPE_NONE stops it from drawing
     * tiles.
     */
    fun clearView() {
        MapVisibility.listeners.remove(mapVisibilityListener)
        map?.clear()
        map?.mapType = GoogleMap.MAP_TYPE_NONE
    }

    private fun openMaps(context: Context, address: String) {
        // A geo URI with 0,0 and a q parameter asks the maps app to search for the encoded
        // address, e.g. "geo:0,0?q=1%20Main%20St...".
        val intentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address))
        val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)
        // The intent is limited to this one package, so when that app is absent the exception
        // below is caught and the tap does nothing.
        mapIntent.setPackage("com.google.android.apps.maps")
        try {
            ContextCompat.startActivity(context, mapIntent, null)
        } catch (exception: ActivityNotFoundException) {
            // No installed app can show a map location.
        }
    }
}
