/*
 * View holders that copy list items into their generated bindings. Only the assignment row reacts
 * to taps: it reports the tapped event and an ItemClickType to clickTypeItemListener, which the
 * adapter's owner supplies. The other holders only display data. Profile pictures are loaded
 * through ImageUtils.
 */
package com.norrevex.genesisapp.servicePlanning

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ServiceDetailLedbyUserHeaderBinding
import com.norrevex.genesisapp.databinding.ServiceDetailsLedbyItemBinding
import com.norrevex.genesisapp.databinding.ServicePlanningAssignmentDetailsItemBinding
import com.norrevex.genesisapp.databinding.ServicePlanningRehearsalItemBinding
import com.norrevex.genesisapp.databinding.ServiceplanningListHeaderBinding
import com.norrevex.genesisapp.databinding.ServiceplanningListItemBinding
import com.norrevex.genesisapp.helpers.ImageUtils

/**
 * One assignment of mine. The status buttons show only on rows built with showButtons, for events
 * still to come, and never for the status the assignment already has.
 */
class ServicePlanningViewHolder(
    val binding: ServiceplanningListItemBinding,
    val clickTypeItemListener: (ServicePlanningListItem.Event, ItemClickType) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Rows are recycled, so every text, visibility and listener is set again on each call, and
     * nothing is left over from the item shown before.
     */
    fun setItem(event: ServicePlanningListItem.Event) {
        binding.apply {
            servicePlanningItemDate.text = event.date
            servicePlanningTime.text = event.time
            servicePlanningItemRole.text = event.role
            servicePlanningItemTeam.text = event.team
            servicePlanningItemLocation.text = event.location
            servicePlanningItemStatusIcon.setImageResource(event.iconResource)

            // Example: an upcoming event with showButtons set and status accepted shows Decline
            // and Tentative but not Accept. An expired event shows no buttons at all.
            val answerable = event.showButtons && !event.isExpiredEvent
            servicePlanningItemAccept.isVisible = answerable && event.status != ServicePlanningListItem.Event.Status.accepted
            servicePlanningItemDecline.isVisible = answerable && event.status != ServicePlanningListItem.Event.Status.declined
            servicePlanningItemTentative.isVisible = answerable && event.status != ServicePlanningListItem.Event.Status.tentative
            // The spacer follows the tentative button, so hiding that button leaves no gap behind.
            servicePlanningItemTentativeSpace.isVisible = servicePlanningItemTentative.isVisible

            // Each listener captures the event bound in this call, so a recycled row reports the
            // event it currently shows.
            servicePlanningItemAccept.setOnClickListener { clickTypeItemListener(event, ItemClickType.ACCEPTED) }
            servicePlanningItemDecline.setOnClickListener { clickTypeItemListener(event, ItemClickType.DECLINED) }
            servicePlanningItemTentative.setOnClickListener { clickTypeItemListener(event, ItemClickType.TENTATIVE) }
            // A tap on any other part of the row reports ROOT_ITEM.
            root.setOnClickListener { clickTypeItemListener(event, ItemClickType.ROOT_ITEM) }
        }
    }
}

/**
 * A section title with its count (left out when zero), spaced from the section above when asked.
 */
class ServicePlanningHeaderViewHolder(val binding: ServiceplanningListHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(header: ServicePlanningListItem.Header) {
        binding.servicePlanningListHeaderName.text = header.text
        // Example: a count of 3 shows "3", while a count of 0 or null leaves the field empty.
        binding.servicePlanningListHeaderCount.text = header.count?.takeIf { it > 0 }?.toString() ?: ""
        // topPadding switches the spacer above the title on or off.
        binding.servicePlanningListHeaderSpace.isVisible = header.topPadding
    }
}

/**
 * A person assigned to the event, with their role and answer.
 */
class ServicePlanningAssignmentUserViewHolder(val binding: ServicePlanningAssignmentDetailsItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(user: ServicePlanningListItem.UserDetails) {
        binding.txtUserName.text = user.userName
        binding.txtUserRole.text = user.userRole
        // The status icon comes from the status's own iconId.
        binding.imgStatus.setImageResource(user.status.iconId)
        // Only the URL is passed here, unlike the led-by row, which also supplies a drawable.
        ImageUtils.loadProfileImage(binding.imgUserProfile, user.userProfileUrl)
    }
}

/**
 * A rehearsal row showing its date, time and location exactly as the item gives them.
 */
class ServicePlanningRehearsalViewHolder(val binding: ServicePlanningRehearsalItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(rehearsal: ServicePlanningListItem.Rehearsals) {
        binding.txtRehearsalDate.text = rehearsal.rehearsalDate
        binding.txtRehearsalTime.text = rehearsal.rehearsalTime
        binding.txtRehearsalLocation.text = rehearsal.rehearsalLocation
    }
}

/**
 * The title line shown above the people leading a service-flow item.
 */
class ServiceDetailLedByHeaderViewHolder(val binding: ServiceDetailLedbyUserHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(header: LedByUserListItem.Header) {
        binding.txtLedByHeader.text = header.text
    }
}

/**
 * A person (or role) leading a service-flow item, with the note left for them.
 */
class ServiceDetailLedByItemViewHolder(val binding: ServiceDetailsLedbyItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setItem(user: LedByUserListItem.LedByUserDetails) {
        binding.txtLedByUserName.text = user.userName
        binding.txtLedByUserNote.text = user.userNote
        // The note is hidden when it is null or empty, so the row shows no blank line.
        binding.txtLedByUserNote.isVisible = !user.userNote.isNullOrEmpty()
        // Also passes the service-flow avatar drawable as an extra argument.
        ImageUtils.loadProfileImage(binding.imgLedByUser, user.userProfileUrl, R.drawable.ic_service_flow_details_avatar)
    }
}
