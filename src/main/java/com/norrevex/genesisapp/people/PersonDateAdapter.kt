/*
 * Shows one tappable date field per PersonDateItem. The adapter keeps the caller's list by
 * reference, and picked dates are written into those items, so getItemList returns them with any
 * edits. Each field opens a date picker through the given FragmentManager.
 */
package com.norrevex.genesisapp.people

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.databinding.ThemedTextFieldDateBinding
import com.norrevex.genesisapp.utils.digitSlashFormat
import com.norrevex.genesisapp.utils.PickerUtils

class PersonDateAdapter(private val items: MutableList<PersonDateItem>, private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<PersonDateAdapter.DatePickerViewHolder>() {

    fun getItemList(): MutableList<PersonDateItem> = items

    class DatePickerViewHolder(val binding: ThemedTextFieldDateBinding, private val fragmentManager: FragmentManager) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The item most recently passed to bind. The click listener reads it at click time, so a
         * recycled holder edits the item it now shows.
         */
        private var boundItem: PersonDateItem? = null

        init {
            binding.themedTextFieldDateEdit.setOnClickListener {
                boundItem?.apply {
                    // The picker callback updates the item's selectedDate in slash format and
                    // shows it in the field. The item is changed directly, and the adapter is not
                    // notified.
                    PickerUtils.openDatePicker(hintText.orEmpty(), fragmentManager = fragmentManager) { birthday ->
                        selectedDate = digitSlashFormat().format(birthday.time)
                        binding.themedTextFieldDateEdit.setText(selectedDate)
                    }
                }
            }
        }

        fun bind(item: PersonDateItem) {
            boundItem = item
            // A null date is passed to setDate as an empty string.
            binding.root.setDate(item.selectedDate.orEmpty())
            binding.themedTextFieldDateEdit.setText(item.selectedDate)
            binding.themedTextFieldDate.hint = item.hintText
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatePickerViewHolder {
        val binding = ThemedTextFieldDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DatePickerViewHolder(binding, fragmentManager)
    }

    override fun onBindViewHolder(holder: DatePickerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
