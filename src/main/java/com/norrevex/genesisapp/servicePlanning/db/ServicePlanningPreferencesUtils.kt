/*
 * Stores in private shared preferences whether the service planning welcome screen has been seen,
 * opening the preferences file through the application instance on each call.
 */
package com.norrevex.genesisapp.servicePlanning.db

import android.content.Context
import android.content.SharedPreferences

import com.norrevex.genesisapp.GenesisAppApplication

object ServicePlanningPreferencesUtils {

    private const val WELCOME_SCREEN_SERVICE_PLANNING_PREF = "WelcomeScreenServicePlanningPref"
    private const val IS_SHOW_VOLUNTEER_WELCOME_SCREEN = "IsShowVolunteerWelcomeScreen"

    private fun getWelcomeScreenServicePlanningPref(): SharedPreferences =
        GenesisAppApplication.getInstance()
            .getSharedPreferences(WELCOME_SCREEN_SERVICE_PLANNING_PREF, Context.MODE_PRIVATE)

    /**
     * apply updates the in-memory value at once and writes to disk in the background, so a read
     * straight after already sees true.
     */
    fun servicePlanningWelcomeMessageShown() {
        getWelcomeScreenServicePlanningPref()
            .edit()
            .putBoolean(IS_SHOW_VOLUNTEER_WELCOME_SCREEN, true)
            .apply()
    }

    /**
     * Returns true once servicePlanningWelcomeMessageShown has stored the flag, and the default
     * false until then.
     */
    fun isServicePlanningWelcomeMessageNotShown() =
        getWelcomeScreenServicePlanningPref().getBoolean(
            IS_SHOW_VOLUNTEER_WELCOME_SCREEN, false
        )
}
