/*
 * Shows check-in stations as rows inflated from checkin_station_cell, each labelled with its
 * stationName. A tapped station is passed to CheckInStationsActivity.onStationClicked. The list
 * starts empty and changes only through setStations, which refreshes every row.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.view_holders.StationViewHolder
import mb.android.kits.sccrm.checkin.entities.Station

class StationRecyclerViewAdapter(context: Context, parentActivity: CheckInStationsActivity) : RecyclerView.Adapter<StationViewHolder>() {
    private var stations : List<Station> = ArrayList()
    private val activity : CheckInStationsActivity

    init {
        activity = parentActivity
    }

    /**
     * Keeps the caller's list as given rather than copying it; an empty list leaves no rows after
     * the refresh.
     */
    fun setStations(stations : List<Station>) {
        this.stations = stations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val isLight: Boolean = Config.themeColors.isLightTheme
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.checkin_station_cell, parent, false)
        return StationViewHolder(view, Config.themeColors, isLight)
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        holder.setName(stations[position].stationName)

        // stations[position] is looked up at tap time, using the position captured when the row
        // was bound.
        holder.view.setOnClickListener { activity.onStationClicked(stations[position]) }
    }

    override fun getItemCount(): Int {
        return stations.size
    }
}
