/*
 * Server answer for creating a family: success flag plus optional result.
 */
package mb.android.kits.sccrm.signin.net.response

import mb.android.kits.sccrm.directory.CreateFamilyResult

data class CreateFamilyResponse(
    val success: Boolean = false,
    val data: CreateFamilyResult? = null
)
