/*
 * Shows one form for logging a finished interaction, assigning a new one, or editing an existing
 * one, with the mode read from the fragment arguments. onViewCreated wires the type selector, the
 * two people pickers, the date fields and the save button, then copies any existing interaction
 * into the form, then sets which fields show for the mode. Choices made in the shared bottom sheet
 * and people picker view models come back through observers into typeId, targetUserId and
 * assigneeUserId. validate needs those ids before save sends an add or edit request through
 * SimpleChurchService. The reply ends in a toast, and a success also closes the screen.
 */
package com.norrevex.genesisapp.interactions

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.BottomSheetSelectorViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentAddInteractionBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.people.picker.PeoplePickerFragment
import com.norrevex.genesisapp.people.picker.PeoplePickerViewModel
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.ViewUtils
import com.norrevex.genesisapp.utils.monthShortNameFormat
import com.norrevex.genesisapp.utils.parseOrNull
import com.norrevex.genesisapp.utils.slashFormat
import com.norrevex.genesisapp.utils.slashToApiFormat
import com.norrevex.genesisapp.utils.todaySlashFormat
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.service.SimpleChurchApi
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity
import mb.android.kits.sccrm.session.entities.InteractionTypes
import mb.android.kits.sccrm.session.entities.SessionMetadata
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Calendar

class AddEditInteractionFragment : GenesisBaseFragment() {

    /**
     * Scoped to the activity, so the BottomSheetSelectorFragment shown below gets this same
     * instance and can report its selection back through itemSelectedEvent.
     */
    private val bottomSheetModel: BottomSheetSelectorViewModel by activityViewModels()
    private val peoplePickerModel: PeoplePickerViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; every later access goes through ?. so a call made without a view
     * does nothing instead of crashing.
     */
    private var binding: FragmentAddInteractionBinding? = null

    /**
     * The default is always replaced in onCreate; it decides labels, which fields show, the save
     * text and the success toast.
     */
    private var type: InteractionViewType = InteractionViewType.assign
    /**
     * Non-null puts the form in edit mode: its values fill the fields, and save calls
     * editInteraction instead of addInteraction.
     */
    private var editInteraction: InteractionViewModel.Interaction? = null
    /**
     * The three ids stay null until chosen or restored; validate rejects a null in any of them.
     */
    private var typeId: Long? = null
    private var targetUserId: Long? = null
    private var assigneeUserId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the newInstance arguments first, and the saved state only when arguments are
        // absent.
        val args = arguments ?: savedInstanceState ?: throw IllegalArgumentException("Fragment arguments are missing, use newInstance function.")
        // A bundle without a "type" entry makes this hard cast throw.
        type = args.getSerializable("type") as InteractionViewType
        // The safe cast turns a missing or null entry into null, which means create mode.
        editInteraction = args.getSerializable("editInteraction") as? InteractionViewModel.Interaction
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddInteractionBinding.inflate(inflater, container, false)
        // Safe to force here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each init step attaches listeners and defaults first, so the values for edit mode can
        // overwrite those defaults afterwards.
        initInteractionType()
        initTargetSelector()
        initAssigneeSelector()
        initDateCompleted()
        initCompleteByDate()
        initSaveButton()

        // Runs after the init steps so its ids, texts and toggle states replace the defaults, such
        // as the preselected type and today's completed date.
        editInteraction?.let { initEditInteraction(it) }

        // Must come last, because the edit-mode visibility of the completed date reads the toggle
        // state that initEditInteraction just set.
        initVisibilities()
    }

    private fun initEditInteraction(interaction: InteractionViewModel.Interaction) {
        binding?.addInteractionTypeEdit?.setText(interaction.type)
        binding?.addInteractionInstructions?.setText(interaction.instructions)
        binding?.addInteractionSummary?.setText(interaction.summary)
        binding?.addInteractionCompleteToggle?.isChecked = interaction.completed
        binding?.addInteractionCompletedDate?.themedTextFieldDate?.setText(interaction.completedDate)
        // The shown "Mar 3, 2025" goes back to the picker's M/d/yyyy form, which save converts.
        binding?.addInteractionCompleteByDate?.themedTextFieldDate?.setText(monthShortNameFormat().parseOrNull(interaction.completeByDate)?.let { slashFormat().format(it) } ?: "")
        binding?.addInteractionNotifyOnCompleteToggle?.isChecked = interaction.notifyOnComplete
        binding?.addInteractionTargetText?.setText(interaction.targetName)
        binding?.addInteractionAssigneeText?.setText(interaction.assignedName)

        // Restoring the ids lets validate pass in edit mode without picking the type or people again.
        typeId = interaction.typeId
        targetUserId = interaction.targetUserId
        assigneeUserId = interaction.assignedUserId
    }

    private fun initInteractionType() {
        binding?.addInteractionType?.hint = getString(R.string.interactionType)
        val interactionTypes = InteractionTypes.get(type)
        // Keeps only the types the session may use for this mode, checked per type by its aid.
        val allowedInteractionTypes = interactionTypes.filter { SessionMetadata.hasInteractionsPermission(type, it.aid.toInt()) }
        val bottomSheetItems = allowedInteractionTypes.map { BottomSheetSelectorItem(it.name, false, it, null, true) }

        binding?.addInteractionTypeCaret?.imageTintList = ColorStateList.valueOf(Config.themeColors.secondaryTextColor)
        binding?.addInteractionTypeEdit?.setOnClickListener {
            bottomSheetModel.initialize(bottomSheetItems, getString(R.string.interactionType), false)
            // Each tap adds a new observer, so the old ones are removed first; without this one
            // pick would fire once for every earlier tap.
            bottomSheetModel.itemSelectedEvent.removeObservers(this@AddEditInteractionFragment.viewLifecycleOwner)
            bottomSheetModel.itemSelectedEvent.observe(this@AddEditInteractionFragment.viewLifecycleOwner) { item ->
                typeId = (item?.value as? InteractionTypeEntity)?.aid
                binding?.addInteractionType?.setText(item.name)
            }
            BottomSheetSelectorFragment<Any>().show(parentFragmentManager, "bottomSheetSelector")
        }

        // Preselects the first permitted interaction type. An empty list gives typeId -1
        // and a blank label.
        val initialType = allowedInteractionTypes.firstOrNull()
        typeId = initialType?.aid ?: -1
        binding?.addInteractionType?.setText(initialType?.name ?: "")
    }

    fun initTargetSelector() {
        // Log mode describes a past contact, so its label differs from the one used by the other
        // modes.
        val label = if (type == InteractionViewType.log) {
            getString(R.string.interactedWith)
        } else {
            getString(R.string.interactWith)
        }
        binding?.addInteractionTargetText?.hint = label

        // Log mode searches people with the log permission filter; every other mode uses the
        // assign filter.
        val integration = if (type == InteractionViewType.log) SimpleChurchApi.PermissionFilter.logInteractions else SimpleChurchApi.PermissionFilter.assignInteractions
        binding?.addInteractionTargetEdit?.setOnClickListener {
            // Passes the current typeId, so the picker works with whichever type is chosen when it
            // opens.
            peoplePickerModel.initialize(label, true, integration, typeId)

            peoplePickerModel.itemSelectedEvent.observe(this@AddEditInteractionFragment.viewLifecycleOwner, Observer { item ->
                if (item != null) {
                    targetUserId = item.id
                    binding?.addInteractionTargetText?.setText(item.name)
                }
            })

            PeoplePickerFragment().show(parentFragmentManager, "peoplePicker")
        }
    }

    fun initAssigneeSelector() {
        // Covers all four modes, so adding a mode makes this when fail to compile until it is
        // handled.
        val label = when (type) {
            InteractionViewType.log -> getString(R.string.completedBy)
            InteractionViewType.assign -> getString(R.string.assignTo)
            InteractionViewType.edit -> getString(R.string.assignedTo)
            InteractionViewType.view -> getString(R.string.assignedTo)
        }
        binding?.addInteractionAssigneeText?.hint = label

        binding?.addInteractionAssigneeEdit?.setOnClickListener {
            // Unlike the target, the assignee search always uses the assign filter, whatever the
            // mode.
            peoplePickerModel.initialize(label, true, SimpleChurchApi.PermissionFilter.assignInteractions, typeId)

            peoplePickerModel.itemSelectedEvent.observe(this@AddEditInteractionFragment.viewLifecycleOwner, Observer { item ->
                if (item != null) {
                    assigneeUserId = item.id
                    binding?.addInteractionAssigneeText?.setText(item.name)
                }
            })

            PeoplePickerFragment().show(parentFragmentManager, "peoplePicker")
        }
    }

    fun initDateCompleted() {
        // Assign mode has no completed date, so the field, its picker and its default are set up
        // only for the other three modes.
        if (type != InteractionViewType.assign) {
            binding?.addInteractionCompletedDate?.themedTextFieldDateIcon?.setImageResource(R.drawable.calendar_check_filled)
            binding?.addInteractionCompletedDate?.themedTextFieldDate?.setHint(R.string.dateCompleted)

            // Checking the toggle shows the completed date and unchecking hides it;
            // initVisibilities sets the starting state.
            binding?.addInteractionCompleteToggle?.setOnCheckedChangeListener { _, isChecked ->
                binding?.addInteractionCompletedDate?.root?.let {
                    with(ViewUtils) { it.setVisibleIf(isChecked) }
                }
            }
            // The dialog stops at today, so a completion date can't lie in the future.
            binding?.addInteractionCompletedDate?.themedTextFieldDateEdit?.setOnClickListener(dateClickListener(getString(R.string.dateCompleted), binding?.addInteractionCompletedDate?.themedTextFieldDateEdit, maxDateToday = true))
            // Defaults to today in M/d/yyyy form, matching what the picker writes.
            binding?.addInteractionCompletedDate?.themedTextFieldDateEdit?.setText(todaySlashFormat())
        }
    }

    fun initCompleteByDate() {
        // Log mode records something already done, so it gets no deadline field.
        if (type != InteractionViewType.log) {
            binding?.addInteractionCompleteByDate?.themedTextFieldDateIcon?.setImageResource(R.drawable.calendar_check_filled)
            binding?.addInteractionCompleteByDate?.themedTextFieldDate?.setHint(R.string.completeBy)
            // The dialog starts at today, so a deadline can't lie in the past.
            binding?.addInteractionCompleteByDate?.themedTextFieldDateEdit?.setOnClickListener(dateClickListener(getString(R.string.completeBy), binding?.addInteractionCompleteByDate?.themedTextFieldDateEdit, minDateToday = true))
        }
    }

    fun initSaveButton() {
        // Maps each mode to its save button label.
        val saveTexts = mapOf(
            InteractionViewType.log to R.string.logInteraction,
            InteractionViewType.assign to R.string.assignInteraction,
            InteractionViewType.edit to R.string.save
        )

        binding?.addInteractionSave?.setText(getString(saveTexts[type] ?: -1))
        binding?.addInteractionSave?.setOnClickListener {
            save()
        }
    }

    fun initVisibilities() {
        // Each field gets one visibility per mode; for example, log shows only the summary and the
        // completed date among these, and assign shows instructions, the deadline and notify.
        binding?.addInteractionInstructions?.visibility = when (type) {
            InteractionViewType.log -> View.GONE
            InteractionViewType.assign -> View.VISIBLE
            InteractionViewType.edit -> View.VISIBLE
            InteractionViewType.view -> View.VISIBLE
        }
        binding?.addInteractionSummary?.visibility = when (type) {
            InteractionViewType.log -> View.VISIBLE
            InteractionViewType.assign -> View.GONE
            InteractionViewType.edit -> View.VISIBLE
            InteractionViewType.view -> View.VISIBLE
        }
        binding?.addInteractionCompleteContainer?.visibility = when (type) {
            InteractionViewType.log -> View.GONE
            InteractionViewType.assign -> View.GONE
            InteractionViewType.edit -> View.VISIBLE
            InteractionViewType.view -> View.VISIBLE
        }
        binding?.addInteractionCompletedDate?.root?.visibility = when (type) {
            InteractionViewType.log -> View.VISIBLE
            InteractionViewType.assign -> View.GONE
            // In edit mode the completed date shows only if the interaction loaded as completed;
            // after that the toggle listener keeps it in step.
            InteractionViewType.edit -> if (binding?.addInteractionCompleteToggle?.isChecked == true) View.VISIBLE else View.GONE
            InteractionViewType.view -> View.VISIBLE
        }
        binding?.addInteractionCompleteByDate?.root?.visibility = when (type) {
            InteractionViewType.log -> View.GONE
            InteractionViewType.assign -> View.VISIBLE
            InteractionViewType.edit -> View.VISIBLE
            InteractionViewType.view -> View.VISIBLE
        }
        binding?.addInteractionNotifyOnCompleteContainer?.visibility = when (type) {
            InteractionViewType.log -> View.GONE
            InteractionViewType.assign -> View.VISIBLE
            InteractionViewType.edit -> View.VISIBLE
            InteractionViewType.view -> View.GONE
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so the user sees at most
     * one toast per tap.
     */
    fun validate(): Boolean {
        // Type
        typeId ?: return false

        // Target
        if (targetUserId == null) {
            // The field's hint, set by the selector init, names the missing field inside the
            // message.
            Toast.makeText(context, getString(R.string.missingFieldMessage, binding?.addInteractionTargetText?.hint), Toast.LENGTH_LONG).show()
            return false
        }

        // Assignee
        if (assigneeUserId == null) {
            Toast.makeText(context, getString(R.string.missingFieldMessage, binding?.addInteractionAssigneeText?.hint), Toast.LENGTH_LONG).show()
            return false
        }

        // Summary
        if (type == InteractionViewType.log ||
            binding?.addInteractionCompleteToggle?.isChecked == true) {
            val summary = binding?.addInteractionSummaryEdit?.text

            // A summary is needed when logging or when marking the interaction complete;
            // isNullOrEmpty does not trim, so text made only of spaces passes.
            if (summary.isNullOrEmpty()) {
                Toast.makeText(context, getString(R.string.missingFieldMessage, binding?.addInteractionSummary?.hint), Toast.LENGTH_LONG).show()
                return false
            }
        }

        return true
    }

    fun save() {
        if (!validate())
            return

        val isCompleted = binding?.addInteractionCompleteToggle?.isChecked == true
        // Both date fields hold M/d/yyyy text and are converted to the API format here; an absent
        // field sends "" through the conversion.
        val completeByDate = slashToApiFormat(binding?.addInteractionCompleteByDate?.themedTextFieldDate?.text() ?: "")
        val dateCompleted = slashToApiFormat(binding?.addInteractionCompletedDate?.themedTextFieldDate?.text() ?: "")
        val instructions = binding?.addInteractionInstructionsEdit?.text?.toString() ?: ""
        val summary = binding?.addInteractionSummaryEdit?.text?.toString() ?: ""
        val notifyOnComplete = binding?.addInteractionNotifyOnCompleteToggle?.isChecked == true

        if (editInteraction == null) {
            // validate has already rejected null ids, so the 0 fallbacks only satisfy the types; a
            // completed interaction sends no deadline.
            SimpleChurchService.addInteraction(typeId ?: 0, targetUserId ?: 0, assigneeUserId ?: 0, instructions, summary, isCompleted, notifyOnComplete, if (isCompleted) null else completeByDate, dateCompleted).enqueue(object : Callback<BaseResponseIgnoreData> {
                override fun onResponse(call: Call<BaseResponseIgnoreData>, response: Response<BaseResponseIgnoreData>) {
                    // Success needs both an HTTP success status and a true success flag in the
                    // body; any other reply is a failure.
                    if (response.isSuccessful && response.body()?.success == true) {
                        saveSuccessful()
                    } else {
                        saveFailed()
                    }
                }

                // Transport errors such as no network get the same failure toast as a rejected
                // save.
                override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                    saveFailed()
                }

            })
        } else {
            // Sends the same fields as the add call, plus the id of the interaction being edited.
            SimpleChurchService.editInteraction(interactionId = editInteraction?.id ?: -1, typeId = typeId ?: 0, userId = targetUserId ?: 0, assignedId = assigneeUserId ?: 0, instructions = instructions, summary = summary, completed = isCompleted, notifyOnComplete = notifyOnComplete, completeByDate = if (isCompleted) null else completeByDate, completedDate = dateCompleted).enqueue(object : Callback<BaseResponseIgnoreData> {
                override fun onResponse(call: Call<BaseResponseIgnoreData>, response: Response<BaseResponseIgnoreData>) {
                    if (response.isSuccessful && response.body()?.success == true) {
                        saveSuccessful()
                    } else {
                        saveFailed()
                    }
                }

                override fun onFailure(call: Call<BaseResponseIgnoreData>, t: Throwable) {
                    saveFailed()
                }

            })
        }
    }

    private fun saveSuccessful() {
        // Picks a success message for each mode; the when covers all four, so it stays exhaustive.
        val toast = when (type) {
            InteractionViewType.log -> R.string.logInteractionSuccess
            InteractionViewType.assign -> R.string.assignInteractionSuccess
            InteractionViewType.edit -> R.string.editInteractionSuccess
            InteractionViewType.view -> R.string.success
        }
        // The reply can arrive after the fragment is detached, so the toast needs a live context.
        context?.let { Toast.makeText(it, toast, Toast.LENGTH_LONG).show() }
        // Leaves the form once the save has gone through.
        activity?.onBackPressed()
    }

    private fun saveFailed() {
        // The form stays open with its input in place, so the user can try the save again.
        context?.let { Toast.makeText(it, R.string.errorSaveInteraction, Toast.LENGTH_LONG).show() }
    }

    /**
     * Builds a listener that opens a new date dialog on every tap and writes the picked date into
     * textView.
     */
    private fun dateClickListener(title: String, textView: TextView?, maxDateToday: Boolean = false, minDateToday: Boolean = false): View.OnClickListener = View.OnClickListener {
        // The picker's month starts at zero, so monthOfYear 0 with dayOfMonth 9 is written as 1/9
        // followed by the year.
        DatePickerDialog.newInstance { _: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            textView?.text = "${monthOfYear + 1}/${dayOfMonth}/${year}"
        }.apply {
            setTitle(title)
            setAccentColor(Config.themeColors.accentColor)
            setCancelColor(Config.themeColors.accentColor)
            setOkColor(Config.themeColors.accentColor)
            vibrate(true)
            showYearPickerFirst(false)
            version = DatePickerDialog.Version.VERSION_2
            // Calendar.getInstance() is the current moment when the tap happens, so the limits
            // follow today's date at that time.
            if (maxDateToday) maxDate = Calendar.getInstance()
            if (minDateToday) minDate = Calendar.getInstance()
        }.show(parentFragmentManager, "fragmentTag")
    }

    companion object {
        /**
         * Builds the fragment with the argument keys that onCreate reads; pass a null interaction
         * for create mode.
         */
        fun newInstance(type: InteractionViewType, editInteraction: InteractionViewModel.Interaction?): AddEditInteractionFragment {
            val fragment = AddEditInteractionFragment()
            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putSerializable("editInteraction", editInteraction)
            fragment.arguments = bundle
            return fragment
        }
    }
}
