/*
 * Map utilities used by the people map code. One function renders a vector drawable, optionally
 * tinted, into a bitmap usable as a marker icon. The other turns a free-text address into the
 * LatLng of its first geocoder match. LatAndLon calls the second one when its coordinates are
 * zero.
 */
package com.norrevex.genesisapp.people.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng

import java.io.IOException

object MapHelper {
    fun bitmapDescriptorFromVector(
        context: Context,
        @DrawableRes vectorResId: Int,
        tint: Int?
    ): BitmapDescriptor? {
        // Returns null when the drawable resource cannot be resolved. Otherwise the bitmap is
        // sized to the drawable's intrinsic width and height.
        return ContextCompat.getDrawable(context, vectorResId)?.run {
            // Bounds must cover the bitmap before draw, or the drawable paints into an empty
            // rectangle.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            val bitmap =
                Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            // Tint is set before drawing so it lands in the rendered pixels. A null tint keeps the
            // drawable's own colours.
            tint?.let { DrawableCompat.setTint(this, it) }
            draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    /**
     * Geocoder.getFromLocationName is a blocking call on the calling thread, and only one result
     * is requested. A null list, an empty list or an IOException all end in a null return. The
     * exception is printed, not rethrown.
     */
    fun getLocationFromAddress(context: Context, strAddress: String): LatLng? {
        val coder = Geocoder(context)
        var address: List<Address?>?
        var latLng: LatLng? = null
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 1)
            if (address == null) {
                return null
            }
            if (address.size > 0) {
                val location: Address = address[0]!!
                latLng = LatLng(
                    location.latitude, location.longitude
                )
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return latLng
    }

}
