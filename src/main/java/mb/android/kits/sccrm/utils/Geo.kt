package mb.android.kits.sccrm.utils

import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

class Geo {

    /**
     * Great-circle distance between two points given in degrees, in miles ('M'), kilometres ('K')
     * or nautical miles ('N').
     */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double, unit: Char): Double {
        if (lat1 == lat2 && lon1 == lon2) return 0.0
        val theta = Math.toRadians(lon1 - lon2)
        val cosine = sin(Math.toRadians(lat1)) * sin(Math.toRadians(lat2)) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * cos(theta)
        // 60 nautical miles per degree of arc, 1.1515 statute miles per nautical mile
        val miles = Math.toDegrees(acos(cosine.coerceIn(-1.0, 1.0))) * 60 * 1.1515
        return when (unit) {
            'K' -> miles * 1.609344
            'N' -> miles * 0.8684
            else -> miles
        }
    }
}
