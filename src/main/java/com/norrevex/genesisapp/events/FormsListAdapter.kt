/*
 * Shows preview forms as tappable rows. submit swaps the whole list, each holder takes its theme
 * colours once when created, and every bind refills the row and sets a new click listener, so a
 * recycled row opens the form it now shows.
 */
package com.norrevex.genesisapp.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.squareup.picasso.Picasso

/** Rows of [FormsListFragment]: each form's image, name and date (the Discover page's event row). */
class FormsListAdapter(private val onFormTapped: (PreviewForm) -> Unit) : RecyclerView.Adapter<FormsListAdapter.FormHolder>() {

    private var forms: List<PreviewForm> = emptyList()

    /**
     * Keeps the given list by reference and redraws every row, with no diffing; an empty list
     * leaves no rows.
     */
    fun submit(forms: List<PreviewForm>) {
        this.forms = forms
        notifyDataSetChanged()
    }

    override fun getItemCount() = forms.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FormHolder(LayoutInflater.from(parent.context).inflate(R.layout.page_item_event, parent, false))

    override fun onBindViewHolder(holder: FormHolder, position: Int) = holder.bind(forms[position])

    inner class FormHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.pageItemEventImage)
        private val nameView: TextView = itemView.findViewById(R.id.pageItemEventName)
        private val dateView: TextView = itemView.findViewById(R.id.pageItemEventDate)

        // Colours depend only on the theme, not on the form, so they are set once per holder
        // rather than on each bind.
        init {
            nameView.setTextColor(Config.themeColors.primaryTextColor)
            dateView.setTextColor(Config.themeColors.secondaryTextColor)
        }

        fun bind(form: PreviewForm) {
            itemView.setOnClickListener { onFormTapped(form) }
            nameView.text = form.name
            val date = form.occurrenceDate
            // Visibility is set on every bind because holders are reused, so a row recycled from a
            // dated form does not keep showing the old date. The date is only prettified when
            // there is one.
            dateView.visibility = if (date.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!date.isNullOrBlank()) dateView.text = KitUtils.prettifyDate(date)
            val imageUrl = form.imageUrl
            // The image works the same way: a missing or blank URL hides the view and loads
            // nothing.
            imageView.visibility = if (imageUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!imageUrl.isNullOrBlank()) Picasso.with(itemView.context).load(imageUrl).into(imageView)
        }
    }
}
