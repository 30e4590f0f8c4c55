/*
 * Base for the mass contact tab fragments. It offers a single-choice bottom sheet of interaction
 * types for logging an action, and it launches the group picker screen. Each outcome is passed to
 * an abstract hook that the subclasses implement. Picker results come back through this fragment,
 * which acts as its own result callback and unpacks the chosen group from the returned intent.
 */
package com.norrevex.genesisapp.massContact

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupActivity
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupItem
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity

abstract class MassContactBaseTabFragment(private val pageId: String) : GenesisBaseFragment(), ActivityResultCallback<ActivityResult> {
    private val bottomSheetViewmodel: BottomSheetSelectorViewModel by activityViewModels()

    /**
     * Registering in a property initializer runs while the fragment is created, and the Activity
     * Result API requires registration before the fragment is started.
     */
    val selectGroupResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            this)
    open fun getPageId() : String {
        return pageId;
    }

    fun openBottomSheetLogAs(){
        val list = getLogAsInteractionItems()

        bottomSheetViewmodel.initialize(
            items = list,
            title = requireContext().getString(R.string.mass_contact_log_as),
            showSearch = false,
            isMultiSelect = false
        )

        val bottomSheetSelector = BottomSheetSelectorFragment<InteractionTypeEntity>()
        bottomSheetSelector.show(parentFragmentManager, "bottomSheetSelector")

        // The cast relies on the sheet having been filled from getLogAsInteractionItems.
        // Observation is tied to the view lifecycle, so it ends when this fragment's view is
        // destroyed.
        bottomSheetViewmodel.itemSelectedEvent.observe(viewLifecycleOwner) {
            onLogAsSelected(it.value as InteractionTypeEntity)
        }
    }

    /**
     * Does nothing when the fragment has no activity. The picker's answer arrives later in
     * onActivityResult.
     */
    fun navigateToSelectGroupsFragment(groupIds: LongArray) {
        getActivity()?.let {
            SelectGroupActivity.startActivityForResult(it, getPageId(), groupIds, selectGroupResultLauncher)
        }
    }
    abstract fun getLogAsInteractionItems(): List<BottomSheetSelectorItem<InteractionTypeEntity>>

    abstract fun onLogAsSelected(item: InteractionTypeEntity)

    abstract fun onGroupSetSelected(selectedGroup: SelectGroupItem)
    /**
     * Cancelled results, and OK results without a SELECTED_GROUP extra, are dropped without
     * calling the hook.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            result.data.getSelectedGroup()?.let {
                onGroupSetSelected(it)
            }
        }
    }

    // The typed getParcelableExtra overload is only available from API 33
    private fun Intent?.getSelectedGroup(): SelectGroupItem? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this?.getParcelableExtra("SELECTED_GROUP", SelectGroupItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            this?.getParcelableExtra("SELECTED_GROUP")
        }
    }

}
