/*
 * Builds the rows of an interactions list from the API's response. fromApi copies each
 * interaction's names, flags and instructions as they come, turns its due and completed dates into
 * display strings, and takes showAssignee from the caller rather than from the response.
 */
package com.norrevex.genesisapp.interactions

import com.norrevex.genesisapp.utils.apiToMonthShortName
import mb.android.kits.sccrm.interactions.InteractionsResponse

/**
 * One row of an interactions list, with its dates already in display form ("Mar 3, 2025").
 */
data class InteractionListItem(
    val id: Long,
    val type: String,
    val targetName: String,
    val assigneeName: String,
    val assignerName: String,
    val instructions: String,
    val completed: Boolean,
    val overdue: Boolean,
    val dateCompleteBy: String?,
    val dateCompleted: String?,
    val showAssignee: Boolean,
) {
    companion object {
        /**
         * An empty date string becomes null instead of being formatted, so a row can show no date;
         * only a non-empty one goes through apiToMonthShortName.
         */
        fun fromApi(item: InteractionsResponse.Data.Interaction, showAssignee: Boolean) = InteractionListItem(
            id = item.id,
            type = item.name,
            targetName = item.fullName,
            assigneeName = item.assignedFullName,
            assignerName = item.creatorFullName(),
            instructions = item.instructions,
            completed = item.completed,
            overdue = item.overdue,
            dateCompleteBy = item.dateCompleteBy.takeIf { it.isNotEmpty() }?.let { apiToMonthShortName(it) },
            dateCompleted = item.dateCompleted.takeIf { it.isNotEmpty() }?.let { apiToMonthShortName(it) },
            showAssignee = showAssignee,
        )
    }
}
