/*
 * Models the rows of a group attendance list: members and visitors are copied field by field from
 * AttendanceWithIndividuals records, and the single VisitorHeader object marks a divider row.
 * Being sealed, the class lets a `when` over rows cover all three cases without an else branch.
 */
package com.norrevex.genesisapp.attendance.model

sealed class GroupAttendanceIndividualRow {


    data class GroupMember(
        val id: Long?,
        val name: String,
        val hasPicture : Boolean,
        val status: AttendanceStatus?,
        val excusedReason: String?
    ) : GroupAttendanceIndividualRow() {

        companion object {

            /**
             * Renames userId to id and reason to excusedReason; the other fields copy across
             * unchanged.
             */
            fun fromMembers(member: AttendanceWithIndividuals.MemberAttendance): GroupMember {
                return GroupMember(
                    id = member.userId,
                    name = member.name,
                    hasPicture = member.hasPicture,
                    status = member.status,
                    excusedReason = member.reason
                )
            }
        }
    }

    data class VisitorMember(
        val id: Long?,
        val fname: String,
        val lname: String,
        val name: String,
        val hasPicture : Boolean,
        val status: AttendanceStatus?,
        val excusedReason: String?,
        val type: String? = null
    ) : GroupAttendanceIndividualRow() {

        companion object {

            /**
             * Keeps fname, lname and name as separate fields and passes type through; type is null
             * only when a VisitorMember is built directly without it.
             */
            fun fromVisitors(member: AttendanceWithIndividuals.VisitorAttendance): VisitorMember {
                return VisitorMember(
                    id = member.userId,
                    fname = member.fname,
                    lname = member.lname,
                    name = member.name,
                    hasPicture = member.hasPicture,
                    status = member.status,
                    excusedReason = member.reason,
                    type = member.type
                )
            }
        }
    }

    data object VisitorHeader : GroupAttendanceIndividualRow()
}
