/*
 * Models a response that may carry one interaction, with the interaction's person, assignee,
 * optional creator and type held as nested immutable data classes. Some fields carry coercion
 * annotations from the project's Moshi package.
 */
package mb.android.kits.sccrm.interactions

import mb.android.kits.sccrm.network.moshi.CoerceBooleanType
import mb.android.kits.sccrm.network.moshi.CoerceLongType

/**
 * Success defaults to false and data to null, so an instance built without arguments reads as a
 * failed, empty response.
 */
data class InteractionResponse(
    val success: Boolean = false,
    val data: Interaction? = null
) {

    /**
     * TimeAssigned and timeUpdated are Long values, but timeCompleted stays a nullable String.
     */
    data class Interaction(
        val id: Long,
        val uid: Long,
        val aid: Long,
        val assignedUid: Long,
        val instructions: String?,
        val summary: String?,
        val dateAssigned: String?,
        @CoerceLongType val timeAssigned: Long,
        @CoerceLongType val timeUpdated: Long,
        val dateCompleteBy: String?,
        val dateCompleted: String?,
        val timeCompleted: String?,
        val completed: Boolean,
        @CoerceBooleanType val notifyOnComplete: Boolean,
        val overdue: Boolean = false,
        val person: Member,
        val assignee: Member,
        val creator: Member?,
        val type: Type,
        val canEdit: Boolean = false
    ) {
        data class Member(
            val uid: Long,
            val fullName: String,
            @CoerceBooleanType val hasPicture: Boolean,
            val canView: Boolean
        )

        data class Type(
            val aid: Long,
            val name: String
        )
    }
}
