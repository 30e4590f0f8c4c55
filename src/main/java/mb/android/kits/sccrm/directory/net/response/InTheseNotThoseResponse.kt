package mb.android.kits.sccrm.directory.net.response

import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.People.DataPeople

/**
 * Reply of api/people/in_these_but_not_those_gids: the people of the "in" groups who are in none
 * of the "notIn" groups.
 */
data class InTheseNotThoseResponse(
    val success: Boolean = false,
    val data: List<DataPeople>? = null
) {
    companion object {
        fun mapToPeople(data: List<DataPeople>?): List<DataPeople> = data.orEmpty()
    }
}
