/*
 * Shows configurable text fields as rows in a RecyclerView, reusing the person-date row layout.
 * Each row shows the same icon with the field's label and its selected value, which is displayed
 * as is, with no formatting.
 */
package com.norrevex.genesisapp.people

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ViewPersonDateDetailsBinding
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField

class ViewPersonTextFieldAdapter(
    private val items: List<ConfigurableTextField>,
    private val drawableResIcon: Int = R.drawable.church2
) : RecyclerView.Adapter<ViewPersonTextFieldAdapter.TextFieldViewHolder>() {

    class TextFieldViewHolder(val binding: ViewPersonDateDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ConfigurableTextField, drawableResIcon: Int) {
            // The icon comes from the adapter and is church2 unless the caller passes another
            // drawable.
            binding.viewPersonDatesIcon.setImageResource(drawableResIcon)
            binding.viewPersonDate.text = item.selectedFieldValue
            binding.viewPersonDateLabel.text = item.fieldLabel
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextFieldViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = ViewPersonDateDetailsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TextFieldViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TextFieldViewHolder, position: Int) {
        holder.bind(items[position], drawableResIcon)
    }

    override fun getItemCount() = items.size
    /**
     * Returns the constructor's list as it was given.
     */
    fun getItemList(): List<ConfigurableTextField> {
        return items
    }

}
