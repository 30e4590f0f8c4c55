/*
 * Converts a GetPersonResponse into a GetPersonResult by copying the fields of the response's data
 * object across one to one. Most values pass through unchanged; the one transformation is that a
 * null visibility becomes a default GetPersonResult.Visibility().
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse
import mb.android.kits.sccrm.providers.DataMapper

class GetPersonMapper : DataMapper<GetPersonResponse, GetPersonResult> {
    override fun map(source: GetPersonResponse): GetPersonResult {
        // Arguments are positional, so their order must match the GetPersonResult constructor
        // exactly; reordering either side would silently put values in the wrong fields where the
        // types agree.
        return GetPersonResult(
            source.data.uid,
            source.data.fname,
            source.data.lname,
            source.data.preferredName,
            source.data.phoneCell,
            source.data.phoneHome,
            source.data.phoneWork,
            source.data.mail,
            source.data.secondaryEmail,
            source.data.address,
            source.data.city,
            source.data.state,
            source.data.zipcode,
            source.data.country,
            source.data.addressStartDate,
            source.data.addressEndDate,
            source.data.addressLabel,
            source.data.address2,
            source.data.city2,
            source.data.state2,
            source.data.zipcode2,
            source.data.country2,
            source.data.address2StartDate,
            source.data.address2EndDate,
            source.data.address2Label,
            source.data.canEdit,
            source.data.canEditPicture,
            source.data.fid,
            source.data.dateBirth,
            source.data.hasPicture,
            source.data.family,
            source.data.visibility ?: GetPersonResult.Visibility(),
            source.data.groups
        )

    }
}
