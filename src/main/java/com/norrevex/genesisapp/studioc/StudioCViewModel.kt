/*
 * Holds what a StudioC screen observes: whether the user is signed in to the CRM, and the state of
 * the dashboard load. getStudioCDashboardData reads the CRM session id. Without one, it only
 * refreshes loggedIn. With one, it sets studioCData to Loading and fetches in viewModelScope,
 * ending in Success or Error.
 */
package com.norrevex.genesisapp.studioc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.api.studioc.StudioCDashboardResponse
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.services.MinistryOneService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.session.SessionUser

/**
 * The StudioC dashboard needs the CRM sign-in: with it, the server gives the dashboard's address
 * and the token that opens it.
 */
class StudioCViewModel : ViewModel() {

    private val _loggedIn = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean> = _loggedIn

    private val _studioCData = MutableStateFlow<CallState<StudioCDashboardResponse.StudioCData>>(CallState.Loading)
    val studioCData: StateFlow<CallState<StudioCDashboardResponse.StudioCData>> = _studioCData

    fun refreshLogin() {
        _loggedIn.value = SessionUser.loggedIn()
    }

    fun getStudioCDashboardData() {
        // With no session id, refreshLogin's Unit is returned, so no request goes out and
        // studioCData keeps its last value.
        val sessionId = SessionUser.sessionId() ?: return refreshLogin()
        _studioCData.value = CallState.Loading
        viewModelScope.launch {
            _studioCData.value = try {
                val response = MinistryOneService.getStudioCDashboard(sessionId)
                val data = response.data
                // A successful response without a dashboardUrl still ends as Error.
                if (response.success && data?.dashboardUrl != null) CallState.Success(data)
                else CallState.Error("The StudioC dashboard is not available.")
            } catch (e: Exception) {
                Logging.logException(e)
                CallState.Error(e.message ?: "The StudioC dashboard could not be loaded.")
            }
        }
    }
}
