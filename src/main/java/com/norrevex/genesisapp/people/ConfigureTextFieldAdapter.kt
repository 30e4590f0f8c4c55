/*
 * Displays a mutable list of ConfigurableTextField items in a RecyclerView, using an editable text
 * row or a tap-to-pick dropdown row depending on each item's field type. The list passed in is the
 * adapter's live state: rows read from it on bind, and updateConfigTextFieldInfo writes back into
 * it. User edits never change the list directly. They are reported through onTextChangedListener
 * or clickListener, each with the item and its adapter position, so the caller decides whether to
 * push a new value back with updateConfigTextFieldInfo.
 */
package com.norrevex.genesisapp.people

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.LayoutConfiguredDropdownFieldBinding
import com.norrevex.genesisapp.databinding.LayoutConfiguredTextFieldBinding
import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField

class ConfigureTextFieldAdapter(
    private val items: MutableList<ConfigurableTextField>,
    private val clickListener: (ConfigurableTextField, position: Int) -> Unit,
    private val onTextChangedListener: (ConfigurableTextField, position: Int, value: String?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Returns the same backing list the adapter binds from, not a copy, so it reflects every
     * updateConfigTextFieldInfo call.
     */
    fun getItemList(): List<ConfigurableTextField> {
        return items;
    }

    /**
     * Replaces the item at position and rebinds only that row, which rewrites its hint and text
     * from the new item; position must be within the list.
     */
    fun updateConfigTextFieldInfo(position: Int, selectedValue: ConfigurableTextField) {
        items[position] = selectedValue
        notifyItemChanged(position)
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can switch on the
     * same two ids; each FieldType case maps to exactly one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].fieldType) {
            ConfigurableTextField.FieldType.TEXT -> R.layout.layout_configured_text_field
            ConfigurableTextField.FieldType.DROPDOWN -> R.layout.layout_configured_dropdown_field
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than the two layout ids returned by getItemViewType is rejected with
        // an exception.
        return when (viewType) {
            R.layout.layout_configured_dropdown_field -> {
                val binding = LayoutConfiguredDropdownFieldBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                DropDownFieldViewHolder(binding, clickListener)
            }

            R.layout.layout_configured_text_field -> {
                val binding = LayoutConfiguredTextFieldBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                TextFieldViewHolder(binding, onTextChangedListener)
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextFieldViewHolder -> {
                holder.setItem(items[position])
            }

            is DropDownFieldViewHolder -> {
                holder.setItem(items[position])
            }
        }
    }

    override fun getItemCount(): Int = items.size

    inner class TextFieldViewHolder(
        val binding: LayoutConfiguredTextFieldBinding,
        private val onTextChangedListener: (ConfigurableTextField, position: Int, value: String?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The item last passed to setItem; it stays null until the first bind, so the watcher
         * ignores text changes before then.
         */
        private var boundItem: ConfigurableTextField? = null

        init {
            binding.textFieldEdit.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The position is read at event time rather than captured at bind, so it
                    // follows moves; RecyclerView reports NO_POSITION while the holder is not
                    // bound to the adapter.
                    boundItem?.let { item ->
                        onTextChangedListener.invoke(item, bindingAdapterPosition, s?.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
        }

        /**
         * boundItem is assigned before the text is set, so any callback raised by setText already
         * refers to the new item. A null value is shown as an empty string.
         */
        fun setItem(item: ConfigurableTextField) {
            boundItem = item
            with(binding.root) {
                hint = item.fieldLabel
                setText(item.selectedFieldValue ?: "")
            }
        }
    }

    inner class DropDownFieldViewHolder(
        val binding: LayoutConfiguredDropdownFieldBinding,
        val clickListener: (ConfigurableTextField, position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first setItem call, so clicks before binding are ignored.
         */
        private var boundItem: ConfigurableTextField? = null

        init {
            // Clicks report the current bound item and its live adapter position, so the caller
            // can open a picker and later call updateConfigTextFieldInfo for that row.
            binding.textFieldEdit.setOnClickListener {
                boundItem?.let { item ->
                    clickListener.invoke(item, bindingAdapterPosition)
                }
            }
        }

        fun setItem(item: ConfigurableTextField) {
            boundItem = item
            with(binding.textFieldLabel) {
                hint = item.fieldLabel
                setText(item.selectedFieldValue ?: "")
            }
        }
    }
}
