/*
 * Shows one row per profile field in a RecyclerView, each with three toggles that set a cumulative
 * visibility level on that row's model. A tap writes the new level straight into the element held
 * in profileVisibilityList, calls the IsValuesUpdated callback, then calls notifyDataSetChanged.
 * That makes onBindViewHolder rebind every row, and loadPermissions redraws the toggle and eye
 * icons from the stored value. The list and its elements are shared with whoever built the
 * adapter, so changes are visible to them without any copy.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ItemProfileVisibilityBinding

/**
 * Elements of the list need a mutable visibilityValue, because the toggle listeners overwrite it
 * in place.
 */
class ProfileVisibilityAdapter(var profileVisibilityList: List<VisibilityModel>,
                               var isValuesUpdated: IsValuesUpdated): RecyclerView.Adapter<ProfileVisibilityAdapter.ProfileVisibilityViewHolder>() {
    /**
     * Fired before each toggle writes its new value, and also on every bind, whichever staff-only
     * branch runs. Implementers therefore receive calls on plain redraws too, not only on user
     * changes.
     */
    interface IsValuesUpdated {
        fun valuesUpdated()
    }
    inner class ProfileVisibilityViewHolder(val binding: ItemProfileVisibilityBinding) : RecyclerView.ViewHolder(binding.root){
        /**
         * The position is captured when the row is bound. Listeners index the list with it, which
         * stays correct because each tap triggers a full rebind that captures fresh positions.
         */
        fun bind(visibilityModel: VisibilityModel, absoluteAdapterPosition: Int) {
            with(binding) {
                addressHeader.text = customHeaderName(binding, visibilityModel.visibilityKey)
                addressDesc.text = visibilityModel.data

                loadPermissions(visibilityModel, binding)

                iconGroupLeadersToggle.setOnClickListener {
                    isValuesUpdated.valuesUpdated()
                    // Leaders toggle: at 3, 7 or 15 it drops to 1, so turning leaders off also
                    // clears members and directory. Any other value, such as 1, becomes 3.
                    profileVisibilityList[absoluteAdapterPosition].visibilityValue = if (profileVisibilityList[absoluteAdapterPosition].visibilityValue == 3 || profileVisibilityList[absoluteAdapterPosition].visibilityValue == 7 || profileVisibilityList[absoluteAdapterPosition].visibilityValue == 15) {
                        1
                    } else {
                        3
                    }
                    // A full rebind lets this row's icons, and its staff-only label, reflect the
                    // new value.
                    notifyDataSetChanged()
                }
                iconGroupMembersToggle.setOnClickListener {
                    isValuesUpdated.valuesUpdated()
                    // Members toggle: 7 drops to 3, and any other value becomes 7. So tapping it
                    // at 1 jumps to 7, which turns leaders on too, and tapping it at 15 also drops
                    // the directory.
                    profileVisibilityList[absoluteAdapterPosition].visibilityValue = if (profileVisibilityList[absoluteAdapterPosition].visibilityValue == 7) {
                        3
                    } else {
                        7
                    }
                    notifyDataSetChanged()
                }
                iconDirectoryToggle.setOnClickListener {
                    isValuesUpdated.valuesUpdated()
                    // Directory toggle: 15 drops to 7, and any other value becomes 15. From 1 that
                    // enables all three levels at once.
                    profileVisibilityList[absoluteAdapterPosition].visibilityValue = if (profileVisibilityList[absoluteAdapterPosition].visibilityValue == 15) {
                        7
                    } else {
                        15
                    }
                    notifyDataSetChanged()
                }

                // The staff-only label shows only at level 1, when all three toggles are off.
                if (visibilityModel.visibilityValue == 1) {
                    isValuesUpdated.valuesUpdated()
                    staffOnly.visibility = View.VISIBLE
                } else {
                    staffOnly.visibility = View.GONE
                    isValuesUpdated.valuesUpdated()
                }
            }
        }
    }

    // Visibility levels are cumulative: 1 = staff only, 3 adds group leaders, 7 adds group members, 15 adds the directory.
    fun loadPermissions(visibilityModel: VisibilityModel, itemView: ItemProfileVisibilityBinding) {
        // A value outside 1, 3, 7 and 15 sets no drawables, so the icons stay as inflated or as
        // last set.
        when (visibilityModel.visibilityValue) {
            1 -> {
                setImage(itemView.iconDirectoryToggle, itemView.iconDirectory, false)
                setImage(itemView.iconGroupLeadersToggle, itemView.iconGroupLeaders, false)
                setImage(itemView.iconGroupMembersToggle, itemView.iconGroupMembers, false)
            }
            3 -> {
                setImage(itemView.iconDirectoryToggle, itemView.iconDirectory, false)
                setImage(itemView.iconGroupLeadersToggle, itemView.iconGroupLeaders, true)
                setImage(itemView.iconGroupMembersToggle, itemView.iconGroupMembers, false)
            }
            7 -> {
                setImage(itemView.iconDirectoryToggle, itemView.iconDirectory, false)
                setImage(itemView.iconGroupLeadersToggle, itemView.iconGroupLeaders, true)
                setImage(itemView.iconGroupMembersToggle, itemView.iconGroupMembers, true)
            }
            15 -> {
                setImage(itemView.iconDirectoryToggle, itemView.iconDirectory, true)
                setImage(itemView.iconGroupLeadersToggle, itemView.iconGroupLeaders, true)
                setImage(itemView.iconGroupMembersToggle, itemView.iconGroupMembers, true)
            }
            else -> { }
        }
    }

    /**
     * view is the toggle switch and eyeView its paired eye icon. Both drawables are resolved
     * through the toggle's context.
     */
    fun setImage(view: ImageView, eyeView: ImageView, isEnabled: Boolean) {
        if(isEnabled) {
            view.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_toggle))
            eyeView.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_eye))
        } else {
            view.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_toggle_off))
            eyeView.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_eye_slash))
        }
    }

    /**
     * Each position gets its own view type, so a holder is recycled only for the same row
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Maps a field key to a localized label. An unrecognised key returns null, which leaves the
     * header with no text.
     */
    fun customHeaderName(binding: ItemProfileVisibilityBinding, headerName: String): String? {
        return when(headerName) {
            "address" -> {
                binding.root.context.resources.getString(R.string.address)
            }
            "address2" -> {
                binding.root.context.resources.getString(R.string.address2)
            }
            "age" -> {
                binding.root.context.resources.getString(R.string.Age)
            }
            "mail" -> {
                binding.root.context.resources.getString(R.string.primaryEmail)
            }
            "phoneCell" -> {
                binding.root.context.resources.getString(R.string.cellPhone)
            }

            "secondaryEmail" -> {
                binding.root.context.resources.getString(R.string.secondaryEmail)
            }

            "phoneHome" -> {
                binding.root.context.resources.getString(R.string.homePhone)
            }
            "phoneWork" -> {
                binding.root.context.resources.getString(R.string.workPhone)
            }

            "dateBirth" -> {
                binding.root.context.resources.getString(R.string.Birthday)
            }
            else -> null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileVisibilityViewHolder {
        val binding = ItemProfileVisibilityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProfileVisibilityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProfileVisibilityViewHolder, position: Int) {
        // Reads the holder's absolute position rather than the position parameter, and passes that
        // same index to bind for the listeners.
        val model = profileVisibilityList[holder.absoluteAdapterPosition]
        holder.bind(model, holder.absoluteAdapterPosition)
    }

    override fun getItemCount(): Int {
        return profileVisibilityList.size
    }
}
