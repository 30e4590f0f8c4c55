/*
 * Shows a bottom sheet list of selectable items with an optional search field, all driven by a
 * view model scoped to the host activity. The view model supplies the title and search visibility,
 * and the adapter gets its items from it. Typed search text flows back to it through
 * updateSearchText. Closing through the close icon, picking an item or cancelling the sheet each
 * call viewModel.onDismiss. Views are themed from FmsApplication.appearance() rather than from
 * layout resources.
 */
package com.norrevex.fmskit.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.onSearchClicked
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrevex.FmsApplication
import com.norrevex.fmskit.utils.nestedChildren
import com.norrevex.genesisapp.R

internal class BottomSheetSelectorFragment<T>: BottomSheetDialogFragment(), SearchView.OnQueryTextListener {

    private val viewModel : BottomSheetSelectorViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it is called in onCreate
        // rather than in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.KeyboardSensitiveBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fms_bottom_sheet_selector,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the bottom sheet
        val bottomSheet = this.dialog as BottomSheetDialog
        // Opening fully expanded skips the peek height, so the whole list and search field are
        // visible at once.
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        val list = view.findViewById<RecyclerView>(R.id.bottomSheetSelectorList).apply {
            layoutManager = LinearLayoutManager(this.context)
        }

        val title = view.findViewById<TextView>(R.id.bottomSheetSelectorTitle)

        view.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            viewModel.onDismiss()
            dismiss()
        }

        val searchView = view.findViewById<SearchView>(R.id.bottomSheetSelectorSearch)
        searchView.setOnClickListener {
            searchView.onSearchClicked()
        }
        searchView.setOnQueryTextListener(this)

        // Keeps the list from shrinking below its first laid-out height
        list.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself, so it fires only for the first layout. If that
                // layout gives the list 600px, filtering down to two rows still leaves it at
                // 600px, so the sheet does not jump in height while typing.
                list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                list.minimumHeight = list.height
            }
        })

        // Themes the elements of the display
        view.setBackgroundColor(FmsApplication.appearance().backgroundColor)
        title.setTextColor(FmsApplication.appearance().primaryTextColor)

        // The listener is a property initialised at construction, so it already exists when the
        // adapter is built here.
        list.adapter = BottomSheetSelectorAdapter(viewModel, this, itemSelectedListener)

        // The SearchView builds its own icons and text field, so they are found by walking its
        // nested children rather than by id.
        searchView.nestedChildren.filterIsInstance<ImageView>().forEach {
            it.setColorFilter(FmsApplication.appearance().iconColor)
        }

        searchView.nestedChildren.filterIsInstance<EditText>().forEach {
            it.setTextColor(FmsApplication.appearance().primaryTextColor)
            it.setHintTextColor(FmsApplication.appearance().secondaryTextColor)
        }

        // Observes for data updates from the viewModel
        viewModel.title.observe(this) {
            title.text = it
        }

        viewModel.searchEnabled.observe(this) {
            searchView.visibility = if( it ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Filtering happens on every text change, so submit adds nothing; returning false leaves
        // the SearchView's default handling in place.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null query is mapped to "", so clearing the field sends an empty search string.
        viewModel.updateSearchText(newText ?: "")
        return true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back presses and taps outside the sheet cancel it without going through the close icon,
        // so onDismiss is also called here.
        viewModel.onDismiss()
    }

    private val itemSelectedListener = object :
        BottomSheetSelectorAdapter.ItemSelectedListener<T> {
        // The chosen item is not used here; this only notifies the view model and closes the
        // sheet.
        override fun onItemSelected(item: BottomSheetSelectorItem<T>) {
            viewModel.onDismiss()
            dismiss()
        }
    }

    internal companion object {
        internal const val TAG = "bottomSheetSelector"
    }
}
