/*
 * Models the reply for one person's record. data itself is non-null and has no default, while
 * every field inside it has one. Family members and visibility reuse the nested types of
 * GetPersonResult, and groups is a list of PersonResponseGroup.
 */
package mb.android.kits.sccrm.directory.net.response

import mb.android.kits.sccrm.directory.entities.GetPersonResult

/**
 * Reply of api/people/{uid} (GET, and POST of the visibility settings).
 */
data class GetPersonResponse(
    val success: Boolean? = null,
    val data: Data
) {
    /**
     * There are two address blocks: the unsuffixed fields form the first, and the fields ending in
     * 2 form the second, each with its own label and dates. fid is nullable although its default
     * is 0, visibility defaults to null, and the lists default to empty.
     */
    data class Data(
        val uid: Int = 0,
        val fname: String = "",
        val lname: String = "",
        val preferredName: String = "",
        val phoneCell: String = "",
        val phoneHome: String = "",
        val phoneWork: String = "",
        val mail: String = "",
        val secondaryEmail: String = "",
        val address: String = "",
        val city: String = "",
        val state: String = "",
        val zipcode: String = "",
        val country: String = "",
        val addressStartDate: String = "",
        val addressEndDate: String = "",
        val addressLabel: String = "",
        val address2: String = "",
        val city2: String = "",
        val state2: String = "",
        val zipcode2: String = "",
        val country2: String = "",
        val address2StartDate: String = "",
        val address2EndDate: String = "",
        val address2Label: String = "",
        val canEdit: Boolean = false,
        val canEditPicture: Boolean = false,
        val fid: Int? = 0,
        val dateBirth: String = "",
        val hasPicture: Boolean = false,
        val family: List<GetPersonResult.FamilyMember> = emptyList(),
        val visibility: GetPersonResult.Visibility? = null,
        val groups: List<PersonResponseGroup> = emptyList()
    )
}
