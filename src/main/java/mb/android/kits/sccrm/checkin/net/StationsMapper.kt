/*
 * Converts a stations response into domain Station objects, one per entry in data, keeping the
 * same order.
 */
package mb.android.kits.sccrm.checkin.net

import mb.android.kits.sccrm.checkin.entities.Station
import mb.android.kits.sccrm.checkin.net.response.StationsResponse
import mb.android.kits.sccrm.providers.DataMapper

class StationsMapper : DataMapper<StationsResponse, List<Station>> {
    override fun map(source: StationsResponse): List<Station> {
        // Fields are copied one-to-one, with name and id renamed to stationName and stationId; an
        // empty data list yields an empty result.
        return source.data.map {
            Station(
                stationName = it.name,
                stationId = it.id,
                active = it.active,
                selfCheckinEnabled = it.selfCheckinEnabled,
                limitGroupsToMembership = it.limitGroupsToMembership,
                noGroupsMessage = it.noGroupsMessage
            )
        }
    }
}
