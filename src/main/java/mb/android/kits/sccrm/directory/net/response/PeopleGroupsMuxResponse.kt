/*
 * Models a sync reply in three parts, people, groups and group memberships, each wrapped in an
 * object with its own data field. Every level has a default value. A reply built through these
 * constructors without one of its parts therefore yields an empty list or a null membership
 * payload, rather than a null wrapper.
 */
package mb.android.kits.sccrm.directory.net.response

/**
 * Reply of api/mux (and api/v2/groups, api/people/gid_uid_table, by part): the people, groups and
 * group memberships changed since the requested sync time.
 */
data class PeopleGroupsMuxResponse(
    val success: Boolean = false,
    val data: Data = Data()
) {
    data class Data(
        val people: People = People(),
        val groups: Groups = Groups(),
        val groupMembership: GroupMembership = GroupMembership()
    ) {
        /**
         * People rows. uid, updated and fid default to 0. Names, relationship, phones and the
         * check-in note are nullable, while the address fields default to empty strings. deleted
         * is nullable with false as its default, so code reading it has to handle null as well.
         */
        data class People(val data: List<DataPeople> = emptyList()) {
            data class DataPeople(
                val uid: Int = 0,
                val fname: String? = null,
                val preferredName: String? = null,
                val lname: String? = null,
                val updated: Long = 0,
                val hasPicture: Boolean = false,
                val fid: Int = 0,
                val relationship: String? = null,
                val address: String = "",
                val city: String = "",
                val state: String = "",
                val zipcode: String = "",
                val phoneCell: String? = null,
                val phoneHome: String? = null,
                val checkinNote: String? = null,
                val deleted: Boolean? = false
            )
        }

        /**
         * Group rows. Every scalar field is nullable with a null default, gid included, so a
         * reader has to check gid before using it as a key. leaders defaults to an empty list, and
         * distance is the only mutable field.
         */
        data class Groups(val data: List<DataGroup> = emptyList()) {
            data class DataGroup(
                val name: String? = null,
                val gid: Int? = null,
                val visibleMembership: Boolean? = null,
                val visibilityUsers: Boolean? = null,
                val individual: Boolean? = null,
                val presentAttendanceOnly: Int? = null,
                val selfCheckin: Boolean? = null,
                val childCheckin: Boolean? = null,
                val labelFormat: Int? = null,
                val description: String? = null,
                val address: String? = null,
                val city: String? = null,
                val state: String? = null,
                val zipcode: String? = null,
                val lat: Double? = null,
                val lon: Double? = null,
                val selfAdd: Boolean? = null,
                val selfRequest: Boolean? = null,
                val meetingDay: String? = null,
                val meetingTime: String? = null,
                val maxSize: Int? = null,
                val active: Boolean? = null,
                val checkinChildLabelCnt: Int? = null,
                val checkinGuardianLabelCnt: Int? = null,
                val peopleCount: Int? = null,
                val leaders: List<Leader> = emptyList(),
                /** Miles from the location the groups-to-join list is sorted by; set on the client. */
                var distance: Double? = null
            ) {
                /**
                 * A leader as listed inside a group. Every field is nullable, and preferredName
                 * sits beside fname, as it does in the people rows.
                 */
                data class Leader(
                    val uid: Int? = null,
                    val fname: String? = null,
                    val preferredName: String? = null,
                    val lname: String? = null,
                    val email: String? = null,
                    val secondaryEmail: String? = null
                )
            }
        }

        /** gid (as a string) -> {"updated": [{"uid": n}…], "deleted": [{"uid": n}…]}, read loosely. */
        data class GroupMembership(val data: Any? = null)
    }
}
