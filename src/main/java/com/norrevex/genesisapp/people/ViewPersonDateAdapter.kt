/*
 * Shows a list of person dates in a RecyclerView, one row per PersonDateItem, each with an icon, a
 * date and a label. onCreateViewHolder inflates a row binding, and onBindViewHolder passes the
 * item at that position and the adapter's single icon to the holder. The holder's bind reformats
 * the stored date string before showing it.
 */
package com.norrevex.genesisapp.people

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ViewPersonDateDetailsBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class ViewPersonDateAdapter(
    private val items: List<PersonDateItem>,
    private val drawableResIcon: Int = R.drawable.calendar2
) : RecyclerView.Adapter<ViewPersonDateAdapter.DatePickerViewHolder>() {

    class DatePickerViewHolder(val binding: ViewPersonDateDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PersonDateItem, drawableResIcon: Int) {
            binding.viewPersonDatesIcon.setImageResource(drawableResIcon)
            binding.viewPersonDate.text = formatDate(item.selectedDate, item.formatType)
            binding.viewPersonDateLabel.text = item.hintText
        }

        // Converts a web-service date string to the given display format; returns the input unchanged if it can't be parsed
        fun formatDate(dateString: String?, formatType: String?): String? {
            // Locale.US keeps parsing and output the same whatever the device locale is.
            val inputFormat = SimpleDateFormat(KitUtils.DateFormatType.DATE_TIME_WEBSERVICES_SEND.format, Locale.US)
            return try {
                // A null date is parsed as an empty string, which throws ParseException, so the
                // catch returns the original null and the row shows no text.
                val date = inputFormat.parse(dateString ?: "")
                date?.let { SimpleDateFormat(formatType, Locale.US).format(it) } ?: dateString
            } catch (e: ParseException) {
                Log.e("DateFormat", "formattedDate: Caught Error Parsing Date", e)
                dateString
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DatePickerViewHolder {
        val binding = ViewPersonDateDetailsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DatePickerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DatePickerViewHolder, position: Int) {
        // Every row gets the same icon; only the texts come from the item.
        holder.bind(items[position], drawableResIcon)
    }

    override fun getItemCount() = items.size
    /**
     * Returns the list passed to the constructor itself, not a copy.
     */
    fun getItemList(): List<PersonDateItem> {
        return items
    }

}
