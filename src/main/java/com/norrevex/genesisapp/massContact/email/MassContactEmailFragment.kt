/*
 * Runs the email tab of a mass contact screen, where the user picks a group, writes a subject and
 * body, chooses an interaction type to log the send as, and sends. Selections and input go into
 * the view model shared with the parent fragment. That view model's state flow drives the progress
 * bar and clears the form, and its toast flow shows messages. The send button is recomputed after
 * every group choice, text edit or reset, and is enabled only when a group is set and both fields
 * are non-empty.
 */
package com.norrevex.genesisapp.massContact.email

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.genesisapp.databinding.FragmentMassContactEmailBinding
import com.norrevex.genesisapp.massContact.MassContactBaseTabFragment
import com.norrevex.genesisapp.massContact.MassContactRootViewModel
import com.norrevex.genesisapp.massContact.MassContactState
import com.norrevex.genesisapp.massContact.MassContactTab
import com.norrevex.genesisapp.massContact.selectGroup.SelectGroupItem
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.ToastEvent
import com.norrevex.genesisapp.utils.LifecycleUtils.collectLatestOnCreate
import kotlinx.coroutines.Job
import mb.android.kits.sccrm.session.entities.InteractionTypeEntity

class MassContactEmailFragment(private val pageId: String) : MassContactBaseTabFragment(pageId) {
    private lateinit var binding: FragmentMassContactEmailBinding

    // View model shared with the parent fragment hosting the tabs
    private val viewmodel: MassContactRootViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Returns the same pageId that was passed to the base class constructor.
     */
    override fun getPageId(): String = pageId

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be assigned before setupView runs, because every listener and observer
        // set up there reads it.
        binding = FragmentMassContactEmailBinding.inflate(inflater, container, false)
        setupView()
        return binding.root
    }

    override fun getLogAsInteractionItems(): List<BottomSheetSelectorItem<InteractionTypeEntity>> =
        viewmodel.emailLogAsInteractionItems

    /**
     * The group is stored in the shared view model, where updateStateSendButton and resetUI read
     * it back, so the button is rechecked right after it is stored.
     */
    override fun onGroupSetSelected(selectedGroup: SelectGroupItem) {
        binding.layoutSelectGroup.tvMassContactGroupName.text = selectedGroup.name
        viewmodel.selectedGroupItemEmail = selectedGroup
        updateStateSendButton()
    }

    /**
     * Updates the label and also hands the choice to the view model tagged with the EMAIL tab, so
     * it is kept apart from the other tabs' choices.
     */
    override fun onLogAsSelected(item: InteractionTypeEntity) {
        binding.layoutLogAs.tvMassContactLogAs.text = item.name
        viewmodel.setSelectedLogAsInteraction(item, MassContactTab.EMAIL)
    }

    private fun setupView() {
        updateStateSendButton()

        binding.progressBarMassContactEmail.indeterminateTintList =
            ColorStateList.valueOf(Config.themeColors.actionColor)

        binding.layoutSelectGroup.layoutMassContactSelectGroup.setOnClickListener {
            navigateToSelectGroupsFragment(viewmodel.getAllowedGroupIds(MassContactTab.EMAIL))
        }

        binding.btnMassContactEmailSend.setOnClickListener {
            // A send starts only when the current state is not a Loading whose isLoading is true.
            // For example, Loading(false) or ResetUI both send, while Loading(true) ignores the
            // tap.
            if ((viewmodel.massContactEmailStateFlow.value as? MassContactState.Loading)?.isLoading != true) {
                sendEmail()
            }
        }

        binding.inputMassContactEmailSubject.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Only afterTextChanged does work: it re-evaluates the send button after each subject
            // edit.
            override fun afterTextChanged(p0: Editable?) {
                updateStateSendButton()
            }
        })

        binding.inputMassContactEmailBody.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateStateSendButton()
            }
        })

        // Preselects the first log-as item flagged as selected, which also sends it to the view
        // model. If no item is flagged, the label keeps its layout default.
        getLogAsInteractionItems().firstOrNull { it.selected }?.value?.let {
            onLogAsSelected(it)
        }

        binding.layoutLogAs.layoutMassContactLogAs.setOnClickListener {
            openBottomSheetLogAs()
        }

        observeState()
        observeEvent()
    }

    private fun observeState() {
        // Collection is tied to viewLifecycleOwner, so the handlers only touch the binding of the
        // current view.
        viewmodel.massContactEmailStateFlow.collectLatestOnCreate(viewLifecycleOwner) { state ->
            when (state) {
                is MassContactState.Loading -> {
                    binding.progressBarMassContactEmail.visibility = if (state.isLoading)
                        View.VISIBLE
                    else
                        View.GONE
                }
                // ResetUI clears the group, both texts and the log-as choice through resetUI.
                MassContactState.ResetUI -> resetUI()
            }
        }
    }

    private fun observeEvent() {
        // Both toast event kinds become a string: a resource id is resolved against the context,
        // and plain text is used as is.
        viewmodel.toastMessageEmail.collectLatestOnCreate(viewLifecycleOwner) { event ->
            val message = when (event) {
                is ToastEvent.Resource -> requireContext().getString(event.resId)
                is ToastEvent.Message -> event.text
            }
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    private fun resetUI() {
        binding.layoutSelectGroup.tvMassContactGroupName.text = ""
        viewmodel.selectedGroupItemEmail = null
        binding.inputMassContactEmailSubject.setText("")
        binding.inputMassContactEmailBody.setText("")
        onLogAsSelected(viewmodel.logAsDefaultItemEntity)
        // Runs last, after the group has been set to null, so the button ends up disabled whatever
        // the text watchers saw during the clearing.
        updateStateSendButton()
    }

    /**
     * The returned Job is ignored by the click listener; a tap while a send is still loading
     * starts no second send.
     */
    private fun sendEmail(): Job =
        viewmodel.sendEmailMassContact(
            binding.inputMassContactEmailSubject.text(),
            binding.inputMassContactEmailBody.text()
        )

    /**
     * For example, with a group chosen, subject "Hi" and an empty body, the button is disabled.
     * Once any body text is typed, the body's watcher enables it.
     */
    private fun updateStateSendButton() {
        binding.btnMassContactEmailSend.isEnabled = viewmodel.selectedGroupItemEmail != null &&
                binding.inputMassContactEmailSubject.text().isNotEmpty() &&
                binding.inputMassContactEmailBody.text().isNotEmpty()
    }
}
