/*
 * Holds a latitude and longitude pair. When both values are exactly zero, it fills them by
 * geocoding the address through MapHelper, then records whether usable coordinates resulted.
 */
package com.norrevex.genesisapp.people.map

import android.content.Context

import com.google.android.gms.maps.model.LatLng

/**
 * Coordinates holder. If coordinates are missing, fills them using the address
 */
class LatAndLon(val context: Context, var lat:Double, var lon:Double, val address: String) {
    val latLng: LatLng?
    var hasCoordinates: Boolean

    init {
        // A pair of (0.0, 0.0) counts as missing. With an empty address, latLng becomes
        // LatLng(0.0, 0.0) and hasCoordinates ends false.
        if (lat.equals(0.0) && lon.equals(0.0)) {
            if (address.isEmpty())
                latLng = LatLng(lat, lon)
            else {
                latLng = MapHelper.getLocationFromAddress(context, address)
                lat = latLng?.latitude ?: 0.0
                lon = latLng?.longitude ?: 0.0
            }
        } else {
            latLng = LatLng(lat, lon)
        }

        // This is false when geocoding returned null or both values are still zero.
        hasCoordinates = latLng != null && (!lat.equals(0.0) || !lon.equals(0.0))
    }
}
