/*
 * Supplies the list of joinable groups to a DataProvider callback, and checks connectivity before
 * it makes any request.
 */
package mb.android.kits.sccrm.groups

import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService

class GroupsToJoinProvider(private val connectivityChecker: ConnectivityChecker) : DataProvider<List<DataGroup>> {
  override fun requestData(callback: (CallState<List<DataGroup>>) -> Unit) {
    when {
      // When offline, the callback gets only an Error. Loading is never sent and no request is
      // queued.
      !connectivityChecker.isConnected() -> callback(CallState.Error("Not connected to data"))
      else -> {
        callback(CallState.Loading)
        // GroupsToJoinCallback is handed the same callback for the outcome of the queued
        // getGroupsToJoin request.
        SimpleChurchService.getGroupsToJoin().enqueue(GroupsToJoinCallback(callback))
      }
    }
  }
}
