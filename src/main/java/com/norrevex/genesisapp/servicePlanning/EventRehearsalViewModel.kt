/*
 * Fetches the rehearsals of one event from the service-planning API and publishes them as list
 * rows for an adapter, reporting failures as a one-off error message. getRehearsalList enqueues an
 * asynchronous call. Its callback turns the response into rows and writes them to the private
 * LiveData, which observers read through the read-only servicePlanningRehearsalMutableList.
 */
package com.norrevex.genesisapp.servicePlanning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.utils.getString
import mb.android.kits.sccrm.utils.SingleObserverTransientLiveEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventRehearsalViewModel : ViewModel() {

    val errorMessage = SingleObserverTransientLiveEvent<String>()

    private val _servicePlanningRehearsalMutableList = MutableLiveData<List<ServicePlanningListItem>>()
    val servicePlanningRehearsalMutableList: LiveData<List<ServicePlanningListItem>> get() = _servicePlanningRehearsalMutableList

    fun getRehearsalList(event: ServicePlanningListItem.Event) {
        MinistryOneService.servicePlanning.getRehearsalList(event.eventId.toString()).enqueue(object : Callback<RehearsalListModel> {
            override fun onResponse(call: Call<RehearsalListModel>, response: Response<RehearsalListModel>) {
                // A non-2xx response is routed into onFailure with a generic RuntimeException, so
                // it shows the same message and is logged the same way as a network error.
                if (response.isSuccessful.not()) {
                    onFailure(call, RuntimeException())
                    return
                }

                // Each API model becomes a Rehearsals row. A null body or null data shows the
                // error, but unlike onFailure it logs nothing and leaves the current list
                // untouched.
                val rehearsalList = response.body()?.data?.map { model ->
                    return@map ServicePlanningListItem.Rehearsals.fromApi(model)
                } ?: run {
                    // Missing body or data counts as an error
                    errorMessage.value = getString(R.string.str_rehearsal_list_api_error)
                    return
                }

                // An empty result publishes an empty list with no header. Otherwise a Rehearsals
                // header with count fixed at 0 comes first, followed by the rows sorted ascending
                // by rehearsalDateTime; for example, rehearsals at 19:00 and 17:30 become [header,
                // 17:30, 19:00].
                _servicePlanningRehearsalMutableList.value =
                        if (rehearsalList.isEmpty()) {
                            emptyList()
                        } else ArrayList<ServicePlanningListItem>()
                            .apply { // Rehearsals section
                                var header = ServicePlanningListItem.Header(
                                    status = null,
                                    text = getString(R.string.rehearsals),
                                    count = 0,
                                    topPadding = false
                                )
                                add(header)
                                addAll(rehearsalList.sortedBy { it.rehearsalDateTime })
                            }
            }

            override fun onFailure(call: Call<RehearsalListModel>, error: Throwable) {
                errorMessage.value = getString(R.string.str_rehearsal_list_api_error)
                Logging.logException(error)
            }
        })
    }
}
