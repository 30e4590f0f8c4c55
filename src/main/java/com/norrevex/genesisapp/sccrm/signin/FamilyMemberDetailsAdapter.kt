/*
 * Binds each family member to a row that shows the name, relationship and profile image, with a
 * check icon on the member whose uid equals selectedUserId. Tapping a row does not act locally. It
 * writes that row's position to the shared FamilyDetailsViewModel's selectedPosition, so whatever
 * observes that value decides what happens next.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.databinding.LayoutFamilyMembersVisibilityListItemBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import mb.android.kits.sccrm.directory.entities.GetPersonResult

class FamilyMemberDetailsAdapter(val context: Context,
                                 private val familyMembersDetails: List<GetPersonResult.FamilyMember>, val
                                 viewModel: FamilyDetailsViewModel, var selectedUserId: Int) :
        RecyclerView.Adapter<FamilyMemberDetailsAdapter.FamilyMemberVisibilityViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): FamilyMemberVisibilityViewHolder {
        return FamilyMemberVisibilityViewHolder(LayoutFamilyMembersVisibilityListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return familyMembersDetails.size
    }

    override fun onBindViewHolder(holder: FamilyMemberVisibilityViewHolder,
                                  position: Int) {
        return holder.bind(familyMembersDetails[position], position, viewModel, selectedUserId)
    }

    class FamilyMemberVisibilityViewHolder(var binding: LayoutFamilyMembersVisibilityListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(familyMember: GetPersonResult.FamilyMember,
                 position: Int, viewModel: FamilyDetailsViewModel, selectedUserId: Int) {
            binding.familyMemberName.text = familyMember.fullDisplayName()
            binding.familyMemberRelation.text = familyMember.relationship
            // The match uses uid, not position. For example, with selectedUserId 42 only the
            // member with uid 42 shows the icon, and every other row sets GONE, so a recycled
            // holder never keeps an old icon.
            binding.selectedIcon.visibility =
                    if (selectedUserId == familyMember.uid) View.VISIBLE else View.GONE
            ImageUtils.loadProfileImage(familyMember, binding.MemberImageView)
            // The listener is reassigned on every bind, so a recycled holder reports its current
            // position.
            binding.root.setOnClickListener {
                viewModel.selectedPosition.value = position
            }
        }

    }
}
