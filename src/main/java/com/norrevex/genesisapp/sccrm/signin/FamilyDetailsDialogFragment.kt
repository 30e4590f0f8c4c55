/*
 * Shows a bottom sheet that lists the family members passed in through its arguments and marks one
 * of them as selected. newInstance packs the list and the selected id into a Bundle, and
 * onCreateView reads them back and gives them to FamilyMemberDetailsAdapter with a
 * FamilyDetailsViewModel scoped to the activity. Rows report taps through that shared view model.
 * The sheet closes when dismissDialogLiveData emits true or when the cancel view is tapped.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrevex.genesisapp.R
import mb.android.kits.sccrm.directory.entities.GetPersonResult

class FamilyDetailsDialogFragment : BottomSheetDialogFragment() {

    lateinit var familyDetailsViewModel: FamilyDetailsViewModel

    companion object {
        fun newInstance(familyMembersList: List<GetPersonResult.FamilyMember>,
                        selectedIndex: Int): FamilyDetailsDialogFragment {
            val fragment = FamilyDetailsDialogFragment()
            val args = Bundle()
            // putSerializable needs a Serializable value, which ArrayList is and the List
            // interface is not, so the list is copied first.
            val arrayList: ArrayList<GetPersonResult.FamilyMember> = familyMembersList.toCollection(ArrayList())
            args.putSerializable("familyList", arrayList)
            args.putInt("selectedUserId", selectedIndex)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_familymembers_visibility, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.familyMembersList)
        val cancelView = view.findViewById<AppCompatTextView>(R.id.cancel_dialogue)

        // The view model is scoped to the activity, not the fragment, so the adapter rows and any
        // activity-level observer share one instance.
        familyDetailsViewModel = ViewModelProvider(requireActivity()).get(FamilyDetailsViewModel::class.java)

        val familyMembersList = arguments?.getParcelableArrayList<GetPersonResult.FamilyMember>("familyList")!!
        // getInt returns 0 when the key is missing, so this is null only when arguments itself is
        // null.
        val selectedUserId = arguments?.getInt("selectedUserId")

        selectedUserId?.let { selectedId ->
            val adapter = FamilyMemberDetailsAdapter(view.context, familyMembersList, familyDetailsViewModel, selectedId)
            recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
        }
        cancelView.setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        with(familyDetailsViewModel) {
            // Removing earlier observers first stops each resume from adding another one, so a
            // single true value dismisses the sheet only once.
            dismissDialogLiveData.removeObservers(viewLifecycleOwner)
            dismissDialogLiveData.observe(viewLifecycleOwner) { shouldDismiss ->
                if (shouldDismiss) {
                    dismiss()
                }
            }
        }
    }

    override fun getTheme() = R.style.MyBottomSheetDialogTheme
}
