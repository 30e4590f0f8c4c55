/*
 * Fills one list row from an interaction item and wires its click. It sets the text fields, shows
 * or hides the assignee name and its separator dot, and shows an alert marker on overdue open
 * items. A tap first reports the item to the supplied callback and then opens InteractionActivity
 * for that item's id.
 */
package com.norrevex.genesisapp.interactions

import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.InteractionListItemBinding
import com.norrevex.genesisapp.models.ThemeColors
import com.norrevex.genesisapp.utils.ViewUtils
import com.norrevex.genesisapp.utils.setText

class InteractionViewHolder(
    val binding: InteractionListItemBinding,
    private val appearance: ThemeColors,
    val clickCalllback: (InteractionListItem) -> Unit
): RecyclerView.ViewHolder(binding.root) {

    fun setInteraction(interaction: InteractionListItem) {
        binding.interactionItemAssigneeName.setText(interaction.assigneeName)
        binding.interactionItemType.setText(interaction.type)
        binding.interactionItemTargetName.setText(interaction.targetName)

        ViewUtils.setVisibleIf(
            binding.interactionItemAssigneeName,
            interaction.showAssignee
        )
        // The dot follows the same flag as the assignee name, so both appear or disappear
        // together.
        ViewUtils.setVisibleIf(
            binding.interactionItemDot,
            interaction.showAssignee
        )

        // format string
        binding.interactionItemDateAssigner.setText(
            R.string.interactionDateAssigner,
            (if (interaction.completed) interaction.dateCompleted else interaction.dateCompleteBy) ?: "",
            interaction.assignerName
        )

        binding.interactionItemInstructions.setText(interaction.instructions)

        // The alert appears only when the item is both overdue and not completed. A completed item
        // that is past its date shows no alert.
        ViewUtils.setVisibleIf(
            binding.interactionItemAlert,
            !interaction.completed && interaction.overdue
        )

        // The listener is set again on every bind, so a recycled row always opens the item it
        // currently shows.
        binding.root.setOnClickListener {
            clickCalllback(interaction)

            val context = binding.root.context
            InteractionActivity.start(context, interaction.id)
        }
    }
}
