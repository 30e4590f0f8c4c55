/*
 * Converts a 24-hour hour and minute into zero-padded 12-hour strings and an AM flag for display.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

class TimeDisplayInfo(
    val hour: String,
    val minute: String,
    val isAMTime: Boolean
) {

    companion object {
        private const val TIMER_DIGITS = "%02d"
        /**
         * For example, 0:05 gives "12", "05", AM; 12:30 gives "12", "30", PM; 15:07 gives "03",
         * "07", PM. No range check is made on either input.
         */
        fun from24HourTime(hour: Int, minutes: Int): TimeDisplayInfo {
            val clockHour = when {
                hour == 0 || hour == 12 -> 12
                hour > 12 -> hour % 12
                else -> hour
            }
            val isAM = hour < 12

            val timeString = TIMER_DIGITS.format(clockHour)
            val minutesString = TIMER_DIGITS.format(minutes)

            return TimeDisplayInfo(timeString, minutesString, isAM)
        }
    }
}
