/*
 * Shows and edits one interaction. onCreate reads its id from the arguments, or from saved state
 * when there are none. onViewCreated registers observers and then asks the view model to refresh
 * that id. Each LiveData update is pushed into the binding. User edits to the summary, the
 * completion toggle and the picked date go back to the view model as they happen. The save button
 * calls save only after local validation passes.
 */
package com.norrevex.genesisapp.interactions

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentInteractionBinding
import com.norrevex.genesisapp.databinding.InteractionDetailsPersonBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.people.ViewPersonActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.getString as formatString
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

class InteractionFragment : GenesisBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Share the host activity's view model when hosted by InteractionActivity
        viewmodel = ViewModelProvider(activity as? InteractionActivity ?: this)[InteractionViewModel::class.java]
        // Arguments win over saved state. A bundle that lacks the key yields 0L rather than
        // failing, so the throw below fires only when both bundles are null.
        val args = arguments ?: savedInstanceState
        interactionId = args?.getLong("interactionId")
            ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
    }

    private var viewmodel: InteractionViewModel? = null
    private var binding: FragmentInteractionBinding? = null
    /**
     * Stays 0L until onCreate assigns it. Every refresh call reads this value.
     */
    private var interactionId: Long = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before initView runs, because every listener is attached through
        // it.
        binding = FragmentInteractionBinding.inflate(inflater, container, false)
        initView()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()
        // Called after the observers are registered, so the loaded values reach the views.
        viewmodel?.refresh(interactionId)
    }

    private fun initView() {
        // Pulling to refresh reloads the same id. The refreshing observer clears the spinner when
        // loading ends.
        binding?.root?.setOnRefreshListener {
            viewmodel?.refresh(interactionId)
        }

        binding?.interactionSummary?.root?.setHint(R.string.notes)
        // Only afterTextChanged matters. Each edit sends the full current text to the view model,
        // so it always holds the latest summary.
        binding?.interactionSummary?.textFieldEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(eb: Editable?) {
                viewmodel?.setSummary(eb.toString())
            }
            override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding?.interactionCompletedDate?.themedTextFieldDateIcon?.setImageResource(R.drawable.calendar_check_filled)
        binding?.interactionCompletedDate?.themedTextFieldDate?.setHint(R.string.dateCompleted)
        // Forwards the new checked state. The view model decides from it whether the completed
        // date field is shown.
        binding?.interactionCompleteToggle?.setOnCheckedChangeListener { btn, b -> viewmodel?.completeToggled(b) }

        val startDateTitle = getString(R.string.dateCompleted)
        binding?.interactionCompletedDate?.themedTextFieldDateEdit?.setOnClickListener(dateClickListener(startDateTitle))

        binding?.interactionSave?.setOnClickListener {
            if (validate()) viewmodel?.save()
        }
    }

    /**
     * One rule applies: a checked complete toggle needs a non-empty summary. For example, toggle
     * on with an empty summary shows a toast, returns false and skips the save. Toggle off returns
     * true whatever the summary holds.
     */
    fun validate(): Boolean {
        val completed = binding?.interactionCompleteToggle?.isChecked ?: false

        if (completed && binding?.interactionSummary?.root?.text().isNullOrEmpty()) {
            // The hint is the notes label set in initView, so the message names the missing field.
            val hint = binding?.interactionSummary?.root?.hint ?: ""
            val msg = formatString(R.string.missingFieldMessage, hint)
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    private fun initObservers() {
        // Every observer is tied to viewLifecycleOwner, so updates stop once the view is destroyed
        // and a recreated view registers fresh ones.
        viewmodel?.refreshing?.observe(viewLifecycleOwner) { binding?.root?.isRefreshing = it }
        viewmodel?.interaction?.observe(viewLifecycleOwner) {
            binding?.interactionInstructions?.setText(it.instructions)
            binding?.interactionType?.text = it.type
            binding?.interactionAssignedPerson?.setPerson(it.assignedName, it.assignedUserId, it.assignedShowPlaceholderImage, it.assignedUserClickable)
            binding?.interactionInteractWithPerson?.setPerson(it.targetName, it.targetUserId, it.targetShowPlaceholderImage, it.targetClickable)
            // The creator label gets a listener only when the creator is clickable. Tapping it
            // opens that person's screen.
            if (it.creatorClickable) {
                binding?.interactionCreatedBy?.setOnClickListener { view ->
                    ViewPersonActivity.start(view.context, it.creatorUserId)
                }
            }
        }
        viewmodel?.overdueVisibility?.observe(viewLifecycleOwner) {
            // The view model supplies a View visibility constant, which is applied directly.
            binding?.interactionPastDue?.visibility = it
        }
        viewmodel?.completeByText?.observe(viewLifecycleOwner) { binding?.interactionCompleteBy?.text = it }
        viewmodel?.summaryText?.observe(viewLifecycleOwner) { binding?.interactionSummary?.root?.setText(it) }
        viewmodel?.completeToggled?.observe(viewLifecycleOwner) { binding?.interactionCompleteToggle?.isChecked = it }
        viewmodel?.completedDateVisibility?.observe(viewLifecycleOwner) { binding?.interactionCompletedDate?.root?.visibility = it }
        viewmodel?.completedDate?.observe(viewLifecycleOwner) { binding?.interactionCompletedDate?.themedTextFieldDate?.setText(it) }
        viewmodel?.createdByText?.observe(viewLifecycleOwner) { binding?.interactionCreatedBy?.text = it }
        // Save results show as short toasts and errors as long ones.
        viewmodel?.saveSuccessMessage?.observe(viewLifecycleOwner) { msg ->
            Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
        }
        viewmodel?.errorMessage?.observe(viewLifecycleOwner) { msg ->
            Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Fills either person row, assigned or target, with a name, a profile image or placeholder,
     * and optional navigation. The id is narrowed to Int for the image loader.
     */
    private fun InteractionDetailsPersonBinding.setPerson(name: String, id: Long, showPlaceholder: Boolean, clickable: Boolean) {
        interactionDetailsPersonName.text = name
        ImageUtils.loadProfileImage(
            !showPlaceholder,
            id.toInt(),
            name,
            interactionDetailsPersonImage
        )
        // The row opens the person screen only when clickable. Otherwise any earlier listener is cleared.
        if (clickable) root.setOnClickListener {
            ViewPersonActivity.start(root.context, id)
        } else root.setOnClickListener(null)
    }

    /**
     * Each tap builds a new picker. The chosen date is stored as month/day/year without zero
     * padding, so the sixth month's fourth day becomes "6/4/" followed by the year.
     */
    private fun dateClickListener(title: String): View.OnClickListener = View.OnClickListener {
        val dateDialog = DatePickerDialog.newInstance({ _, year, month, day ->
            // Picker months are zero-based
            viewmodel?.setCompletedDate("${month + 1}/${day}/$year")
        })
        dateDialog.setTitle(title)
        dateDialog.setAccentColor(Config.themeColors.accentColor)
        dateDialog.setCancelColor(Config.themeColors.accentColor)
        dateDialog.setOkColor(Config.themeColors.accentColor)
        dateDialog.vibrate(true)
        dateDialog.showYearPickerFirst(false)
        dateDialog.version = DatePickerDialog.Version.VERSION_2
        // Caps the picker at the current moment, so a completion date cannot be set in the future.
        dateDialog.maxDate = Calendar.getInstance()
        dateDialog.show(parentFragmentManager, "fragmentTag")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as newInstance, so the fallback in onCreate finds the id after
        // recreation.
        outState.putLong("interactionId", interactionId)
    }

    companion object {
        /**
         * The expected way to create this fragment. Without arguments or saved state, onCreate
         * throws.
         */
        fun newInstance(interactionId: Long): InteractionFragment = InteractionFragment().apply {
            arguments = Bundle().apply {
                putLong("interactionId", interactionId)
            }
        }
    }
}
