package com.norrevex.genesisapp.utils

/**
 * Remembers that the sign-in flow was opened from a form, so it can go back there when done.
 */
object SignInNavigationUtil {
    var isLoginFromForm = false

    fun clearLoginFromForm() {
        isLoginFromForm = false
    }
}
