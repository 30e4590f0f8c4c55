package com.norrevex.genesisapp.utils

/**
 * Remembers that the sign-in flow was opened from check-in, so it can go back there when done.
 */
object CheckinNavigationUtil {
    var isLoginFromCheckin = false

    fun clearLoginFromCheckin() {
        isLoginFromCheckin = false
    }
}
