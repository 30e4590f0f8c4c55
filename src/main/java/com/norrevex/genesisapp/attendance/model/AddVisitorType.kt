/*
 * Maps a type string to an enum value, ignoring case, so "Visitor" gives VISITOR and null or
 * anything unrecognised gives UNKNOWN.
 */
package com.norrevex.genesisapp.attendance.model

enum class AddVisitorType {
    INDIVIDUAL, VISITOR, UNKNOWN;

    companion object {
        fun fromString(type: String?): AddVisitorType {
            return when (type?.lowercase()) {
                "individual" -> INDIVIDUAL
                "visitor" -> VISITOR
                else -> UNKNOWN
            }
        }
    }
}
