/*
 * Copies the created person's uid, names, session id and organization name from the reply's data
 * into an AddPersonResult, field for field, without checking their values.
 */
package mb.android.kits.sccrm.directory

import mb.android.kits.sccrm.directory.entities.AddPersonResult
import mb.android.kits.sccrm.directory.net.response.AddPersonResponse
import mb.android.kits.sccrm.providers.DataMapper

/**
 * A reply without data maps to an empty result (uid 0).
 */
class AddPersonResultMapper : DataMapper<AddPersonResponse, AddPersonResult> {
    override fun map(source: AddPersonResponse): AddPersonResult {
        val data = source.data ?: return AddPersonResult()
        return AddPersonResult(data.uid, data.fname, data.lname, data.session_id, data.org_name)
    }
}
