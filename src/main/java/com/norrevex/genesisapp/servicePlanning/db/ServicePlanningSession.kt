/*
 * Keeps the service-planning sign-in as a single JSON string, written by Gson, under one key in
 * private SharedPreferences. get parses it back on each call. save and clear write it with commit.
 * loggedIn is true only when a stored session has a non-null token.
 */
package com.norrevex.genesisapp.servicePlanning.db

import android.content.Context
import com.google.gson.Gson
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAuthResponse

/**
 * The signed-in service-planning session (token and volunteer), kept in app-private preferences
 * so it survives a restart.
 */
object ServicePlanningSession {
    private const val PREFS = "ServicePlanningSessionPref"
    private const val KEY_SESSION = "session"

    /**
     * The preferences are looked up through the application instance, so none of these calls needs
     * a Context from the caller.
     */
    private fun prefs() = GenesisAppApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun get(): ServicePlanningAuthResponse? =
        prefs().getString(KEY_SESSION, null)?.let { Gson().fromJson(it, ServicePlanningAuthResponse::class.java) }

    /**
     * commit writes to disk before it returns.
     */
    fun save(session: ServicePlanningAuthResponse) {
        prefs().edit().putString(KEY_SESSION, Gson().toJson(session)).commit()
    }

    fun clear() {
        prefs().edit().remove(KEY_SESSION).commit()
    }

    /**
     * A session that was saved without a token counts as signed out.
     */
    fun loggedIn(): Boolean = get()?.token != null
}
