/*
 * Drives the SMS tab of a mass-contact screen: a message box capped at CHARACTER_LIMIT with a live
 * character counter, a group picker, a "log as" picker and a send button. All selections and flows
 * live in MassContactRootViewModel scoped to the parent fragment, so this tab only reflects and
 * writes that shared state. The send button is enabled only when a group is chosen and the message
 * is non-empty, and a tap is ignored while a loading state is active. One state flow toggles the
 * progress bar or resets the inputs, and a separate flow shows toast messages.
 */
package com.norrevex.genesisapp.massContact.sms

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentMassContactSmsBinding
import com.norrevex.genesisapp.massContact.MassContactBaseTabFragment
import com.norrevex.genesisapp.massContact.MassContactRootViewModel
import com.norrevex.genesisapp.massContact.MassContactState
import com.norrevex.genesisapp.massContact.MassContactTab
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupItem
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.ToastEvent
import com.norrevex.genesisapp.utils.LifecycleUtils
import kotlinx.coroutines.Job
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity

class MassContactSmsFragment(
    private val pageId: String,
) : MassContactBaseTabFragment(pageId) {

    /**
     * The owner is the parent fragment, so every child resolving the view model with that owner
     * gets the same instance.
     */
    private val viewmodel: MassContactRootViewModel by viewModels({ requireParentFragment() })
    override fun getLogAsInteractionItems(): List<BottomSheetSelectorItem<InteractionTypeEntity>> =
        viewmodel.smsLogAsInteractionItems

    /**
     * Assigned in onCreateView before setupView runs; any access before that throws.
     */
    private lateinit var binding: FragmentMassContactSmsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class's returned view is discarded; this binding's root is what gets shown.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentMassContactSmsBinding.inflate(inflater, container, false)
        setupView()
        return binding.root
    }

    private fun setupView() {
        // Runs before any text or group exists, so the button starts disabled.
        updateStateSendButton()
        binding.progressBarMassContactSms.indeterminateTintList = ColorStateList.valueOf(Config.themeColors.actionColor)
        binding.tvMassContactSmsMessageCount.text = getMessageCountText(0)
        // Typed or pasted text beyond CHARACTER_LIMIT is cut off, so the counter never shows more
        // than the limit.
        binding.etMassContactSmsMessage.filters = arrayOf(InputFilter.LengthFilter(CHARACTER_LIMIT))

        binding.layoutSelectGroup.layoutMassContactSelectGroup.setOnClickListener {
            navigateToSelectGroupsFragment(viewmodel.getAllowedGroupIds(MassContactTab.SMS))
        }

        // Applies whichever item is already marked selected to the label and view model; if none
        // is selected, nothing happens.
        getLogAsInteractionItems()
            .firstOrNull { it.selected }
            ?.value
            ?.let { onLogAsSelected(it) }

        binding.layoutLogAs.layoutMassContactLogAs.setOnClickListener {
            openBottomSheetLogAs()
        }
        binding.btnMassContactSmsSend.setOnClickListener {
            // Only a Loading state with isLoading true blocks sending; ResetUI or Loading(false)
            // both let the tap through.
            if ((viewmodel.massContactSmsStateFlow.value as? MassContactState.Loading)?.isLoading != true) {
                sendSms()
            }
        }
        binding.etMassContactSmsMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Runs after every edit, so the button state and counter follow the text, e.g. typing
            // "Hi" shows a count of 2.
            override fun afterTextChanged(s: Editable?) {
                val currentTextLength = s?.length ?: 0
                updateStateSendButton()
                binding.tvMassContactSmsMessageCount.text = getMessageCountText(currentTextLength)
            }
        })
        observeState()
        observeEvent()
    }

    private fun observeState() {
        // Loading only shows or hides the progress bar; ResetUI clears the tab's inputs.
        LifecycleUtils.collectLatestOnCreate(viewmodel.massContactSmsStateFlow, viewLifecycleOwner) { state ->
            when (state) {
                is MassContactState.Loading -> {
                    val visibility = if (state.isLoading) View.VISIBLE else View.GONE
                    binding.progressBarMassContactSms.visibility = visibility
                }
                MassContactState.ResetUI -> {
                    resetUI()
                }
            }
        }
    }

    private fun observeEvent() {
        // Resource events are resolved through the context's strings; Message events carry their
        // text directly.
        LifecycleUtils.collectLatestOnCreate(viewmodel.toastMessageSms, viewLifecycleOwner) { event ->
            val message = when (event) {
                is ToastEvent.Resource -> {
                    requireContext().getString(event.resId)
                }
                is ToastEvent.Message -> {
                    event.text
                }
            }
            Toast.makeText(
                requireContext(),
                message,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    override fun onGroupSetSelected(selectedGroup: SelectGroupItem) {
        binding.layoutSelectGroup.tvMassContactGroupName.text = selectedGroup.name
        // Stored before updateStateSendButton, which reads the selection back from the view model.
        viewmodel.selectedGroupItemSms = selectedGroup
        updateStateSendButton()
    }

    override fun onLogAsSelected(item: InteractionTypeEntity) {
        binding.layoutLogAs.tvMassContactLogAs.text = item.name
        // Recorded against the SMS tab; also called from setupView and resetUI to set the label
        // and selection together.
        viewmodel.setSelectedLogAsInteraction(item, MassContactTab.SMS)
    }

    private fun updateStateSendButton() {
        // Both checks must pass: a chosen group with empty text, or text with no group, leaves the
        // button disabled.
        binding.btnMassContactSmsSend.isEnabled = viewmodel.selectedGroupItemSms != null &&
            binding.inputMassContactSmsMessage.text().length > 0
    }

    private fun getMessageCountText(count: Int): String {
        return getString(R.string.mass_contact_message_count, count, CHARACTER_LIMIT)
    }

    private fun sendSms(): Job {
        // The returned Job is not used by the click handler.
        return viewmodel.sendSmsMassContact(binding.inputMassContactSmsMessage.text())
    }

    internal fun resetUI() {
        binding.layoutSelectGroup.tvMassContactGroupName.text = ""
        // Cleared in the view model before updateStateSendButton runs, so the button ends up
        // disabled.
        viewmodel.selectedGroupItemSms = null
        binding.inputMassContactSmsMessage.setText("")
        // Restores the view model's default log-as item rather than leaving the last choice.
        onLogAsSelected(viewmodel.logAsDefaultItemEntity)
        updateStateSendButton()
    }

    companion object{
        /**
         * Used both for the input length filter and as the maximum shown in the counter text.
         */
        const val CHARACTER_LIMIT = 612
        const val MESSAGE_LIMIT = 4
    }
}
