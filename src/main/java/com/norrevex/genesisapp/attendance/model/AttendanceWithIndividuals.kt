/*
 * Holds one session's attendance as two immutable lists, one of members and one of visitors, and
 * builds each entry from one of the API record types. Every edit returns a new instance made with
 * copy, and the receiver is left as it was. Members are found by userId. Visitors are found by
 * userId, by name, or by data-class equality. addVisitor calls checkVisitorExistsInGroup to decide
 * whether a visitor is appended, unless the visitor's addVisitorType is VISITOR.
 */
package com.norrevex.genesisapp.attendance.model

data class AttendanceWithIndividuals(
    val members: List<MemberAttendance>,
    val visitors: List<VisitorAttendance>
) {
    // A member's attendance record
    data class MemberAttendance(
        val userId: Long,
        val name: String,
        val status: AttendanceStatus?,
        val hasPicture: Boolean,
        val reason: String?
    ) {
        companion object {
            /**
             * A null name becomes an empty string, and the raw present value is turned into a
             * status by AttendanceStatus.fromApiValue.
             */
            fun fromMemberRecord(record: AttendanceSessionApiResponse.MemberAttendanceRecord): MemberAttendance {
                return MemberAttendance(
                    userId = record.uid,
                    name = record.name ?: "",
                    status = AttendanceStatus.fromApiValue(record.present),
                    hasPicture = record.hasPicture,
                    reason = record.reason
                )
            }
        }
    }

    data class VisitorAttendance(
        val userId: Long? = null,
        val name: String,
        val fname: String,
        val lname: String,
        val status: AttendanceStatus? = null,
        val hasPicture: Boolean = false,
        val reason: String? = null,
        val type: String? = null,
        val addVisitorType: AddVisitorType? = null,
    ) {
        companion object {
            fun fromVisitorRecord(record: AttendanceSessionApiResponse.VisitorAttendanceRecord): VisitorAttendance {
                // Status is set to Present whatever the record says, and addVisitorType is parsed
                // from the same type string that is kept in type.
                return VisitorAttendance(
                    userId = record.uid,
                    fname = record.fname ?: "",
                    lname = record.lname ?: "",
                    name = record.name ?: "",
                    status = AttendanceStatus.Present,
                    hasPicture = record.hasPicture,
                    reason = record.reason,
                    type = record.type,
                    addVisitorType = AddVisitorType.fromString(record.type)
                )
            }

            /**
             * Unlike the API overload, this one keeps the row's own status and takes reason from
             * excusedReason.
             */
            fun fromVisitorRecord(record: GroupAttendanceIndividualRow.VisitorMember): VisitorAttendance {
                return VisitorAttendance(
                    userId = record.id,
                    name = record.name,
                    fname = record.fname,
                    lname = record.lname,
                    status = record.status,
                    hasPicture = record.hasPicture,
                    reason = record.excusedReason,
                    type = record.type,
                    addVisitorType = AddVisitorType.fromString(record.type)
                )
            }
        }
    }

    /**
     * Result of checkVisitorExistsInGroup, which addVisitor uses to decide whether to append.
     */
    enum class VisitorExistsType {
        VISITOR_EXISTS,
        MEMBER_EXISTS,
        NOT_EXISTS
    }

    /**
     * first throws NoSuchElementException when no member has this id. A null status stays null
     * after toggle, and the reason is cleared either way.
     */
    fun toggleMemberStatus(memberId: Long): AttendanceWithIndividuals {
        val member = members.first { it.userId == memberId }
        val updated = member.copy(status = member.status?.toggle(), reason = null)
        return copy(
            members = members.map { if (it.userId == memberId) updated else it }
        )
    }

    fun setMemberStatus(
        memberId: Long,
        status: AttendanceStatus,
        reason: String?
    ): AttendanceWithIndividuals {
        // Replaces status and reason together, so passing a null reason clears any earlier one.
        val member = members.first { it.userId == memberId }
        val updated = member.copy(status = status, reason = reason)
        return copy(
            members = members.map { if (it.userId == memberId) updated else it }
        )
    }

    fun toggleVisitorStatus(visitorId: Long): AttendanceWithIndividuals {
        // A Long id never matches a visitor whose userId is null, so such visitors can only be
        // toggled by name.
        val visitor = visitors.first { it.userId == visitorId }
        val updated = visitor.copy(status = visitor.status?.toggle())
        return copy(
            visitors = visitors.map { if (it.userId == visitorId) updated else it }
        )
    }

    fun toggleVisitorStatus(name: String): AttendanceWithIndividuals {
        // If two visitors share a name, both are replaced by the toggled copy of the first one.
        val visitor = visitors.first { it.name == name }
        val updated = visitor.copy(status = visitor.status?.toggle())
        return copy(
            visitors = visitors.map { if (it.name == name) updated else it }
        )
    }

    fun removeVisitor(visitorAttendance: VisitorAttendance?): AttendanceWithIndividuals {
        if (visitorAttendance == null) return this

        // indexOf uses data-class equality, so only the first entry equal in every field is
        // removed. A visitor that differs in any field, such as status, is not found, and this is
        // returned unchanged.
        val index = visitors.indexOf(visitorAttendance)
        if (index == -1) return this

        return copy(
            visitors = visitors.filterIndexed { i, _ -> i != index }
        )
    }

    /**
     * Check if visitor exists
     */
    fun checkVisitorExistsInGroup(visitorAttendance: VisitorAttendance): VisitorExistsType {
        // Add visitor type of visitor so no need to check
        if (visitorAttendance.addVisitorType == AddVisitorType.VISITOR)
            return VisitorExistsType.NOT_EXISTS

        // first check if a user exists
        val existingUser = members.any { it.userId == visitorAttendance.userId }
        // Members have non-null ids, so a candidate with a null userId never matches here.
        if (existingUser)
            return VisitorExistsType.MEMBER_EXISTS

        // if no member exists, check if visitor exists
        val existingVisitor = visitors.any { it.userId == visitorAttendance.userId }
        // When the candidate's userId is null, any existing visitor whose userId is also null
        // counts as a match, and the result is VISITOR_EXISTS.
        if (existingVisitor)
            return VisitorExistsType.VISITOR_EXISTS

        // if no visitor exists, then check if a visitor data object exists with same data
        val existingVisitorData = visitors.contains(visitorAttendance)
        // Reached only when the ids differ, so this whole-value comparison can only match if the
        // two differ in no field, userId included.
        if (existingVisitorData)
            return VisitorExistsType.VISITOR_EXISTS

        return VisitorExistsType.NOT_EXISTS
    }

    fun addVisitor(visitorAttendance: VisitorAttendance): AttendanceWithIndividuals {
        // Add visitor type of visitor so no need to check
        if (visitorAttendance.addVisitorType == AddVisitorType.VISITOR)
            // Skips the existence check, so the same VISITOR entry can be appended more than once.
            return copy(visitors = visitors + listOf(visitorAttendance))

        when (checkVisitorExistsInGroup(visitorAttendance)) {
            // Both existing cases return a copy with the list unchanged, so the caller still gets
            // a new instance.
            VisitorExistsType.VISITOR_EXISTS -> return copy(visitors = visitors)
            VisitorExistsType.MEMBER_EXISTS -> return copy(visitors = visitors)
            VisitorExistsType.NOT_EXISTS -> return copy(visitors = visitors + listOf(visitorAttendance))
        }
    }
}
