/*
 * An activity for editing a person's personal note and check-in note, shown in two tabs and saved
 * together through the view model. onCreate reads the person from the launch intent into the view
 * model. It then tags the tabs, wires tab switching, and enables or dims each field and the save
 * button by permission. Last, it fills the fields from the person and removes the tabs the user
 * may not see. Save sends both texts to the view model. The collected editNoteFlow answers with a
 * toast and closes the screen on success, or shows the error message.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivityAddEditNoteBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.LifecycleUtils
import mb.android.kits.sccrm.directory.net.response.PersonData

class AddEditNoteScreen : GenesisBaseActivity() {

    companion object {
        const val MEMBER_INFO = "member"
        const val NOTE_TAB_TAG = "noteTab"
        const val CHECK_IN_NOTE_TAB_TAG = "checkinNoteTab"

        /**
         * A null member still launches the screen, but the extra reads back as null, so
         * viewmodel.person keeps whatever value it already had.
         */
        fun start(context: Context, member: PersonData? = null) {
            val intent = Intent(context, AddEditNoteScreen::class.java)
            intent.putExtra(MEMBER_INFO, member)
            context.startActivity(intent)
        }
    }

    private val viewmodel: AddEditNoteViewModel by viewModels()

    private lateinit var binding: ActivityAddEditNoteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddEditNoteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbarWithTitle(getString(R.string.notes), true)
        setObservers()
        setEventListener()

        // Only a non-null extra overwrites viewmodel.person. This runs before initNotesValues,
        // which reads the person.
        intent.extras?.getParcelable<PersonData>(MEMBER_INFO)?.let {
            viewmodel.person = it
        }

        binding.addPersonNotesTabs.run {
            // Tags are given by position once, before any tab is removed. After that, the listener
            // and removeNoteTabBasedOnPermission identify tabs by tag, because removing tab 0
            // shifts the check-in tab to index 0.
            listOf(
                NOTE_TAB_TAG to 0,
                CHECK_IN_NOTE_TAB_TAG to 1
            ).forEach { (tag, index) ->
                getTabAt(index)?.tag = tag
            }

            setSelectedTabIndicatorColor(Config.themeColors.actionColor)
            setTabTextColors(ColorStateList.valueOf(Config.themeColors.secondaryTextColor))

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Any tab whose tag is not NOTE_TAB_TAG, including an untagged one, is treated
                    // as the check-in tab.
                    val isNoteTab = tab.tag == NOTE_TAB_TAG
                    binding.addPersonNotesPersonal.visibility = if (isNoteTab) View.VISIBLE else View.GONE
                    binding.addPersonNotesCheckin.visibility = if (isNoteTab) View.GONE else View.VISIBLE
                    (if (isNoteTab) binding.addPersonNotesPersonal else binding.addPersonNotesCheckin).requestFocus()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            })
        }

        // Half alpha marks a control as disabled; each value follows the same check as the
        // matching isEnabled line below.
        binding.addPersonNotesPersonal.alpha = if (viewmodel.canEditNotes()) 1f else 0.5f
        binding.addPersonNotesCheckin.alpha = if (viewmodel.canEditCheckInNotes()) 1f else 0.5f
        binding.btnSave.alpha = if (viewmodel.isNoteOrCheckInNoteEditEnabled()) 1f else 0.5f

        binding.addPersonNotesPersonal.isEnabled = viewmodel.canEditNotes()
        binding.addPersonNotesCheckin.isEnabled = viewmodel.canEditCheckInNotes()
        binding.btnSave.isEnabled = viewmodel.isNoteOrCheckInNoteEditEnabled()

        // Fields are filled even when disabled, so notes the user cannot edit still show as
        // read-only text.
        viewmodel.person?.let { initNotesValues(it) }
        removeNoteTabBasedOnPermission()
    }

    private fun setEventListener() {
        binding.btnSave.setOnClickListener {
            viewmodel.editPerson(
                binding.addPersonNotesPersonal.text(),
                binding.addPersonNotesCheckin.text()
            )
        }
    }

    private fun setObservers() {
        // None and Loading change nothing on screen. Only success and error react.
        LifecycleUtils.collectLatestOnCreate(viewmodel.editNoteFlow, this) { state ->
            when(state){
                is NoteUpdateState.None, is NoteUpdateState.Loading -> Unit

                is NoteUpdateState.NoteUpdatedSuccessFully -> {
                    Toast.makeText(this, getString(R.string.editPersonSuccess), Toast.LENGTH_SHORT).show()
                    finish()
                }

                is NoteUpdateState.Error -> Toast.makeText(this, state.errorMessage, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun removeNoteTabBasedOnPermission() {
        // Matching tabs are gathered first and removed afterwards, so index shifts from removal
        // cannot skip a tab during the scan. If both checks fail, both tabs go and none remain.
        val tabsToRemove = (0 until binding.addPersonNotesTabs.tabCount)
            .mapNotNull { binding.addPersonNotesTabs.getTabAt(it) }
            .filter { tab ->
                when (tab.tag) {
                    NOTE_TAB_TAG -> !viewmodel.shouldShowPersonalNoteTab()
                    CHECK_IN_NOTE_TAB_TAG -> !viewmodel.shouldShowCheckInNoteTab()
                    else -> false
                }
            }

        tabsToRemove.forEach {
            binding.addPersonNotesTabs.removeTab(it)
        }
    }

    private fun initNotesValues(person: PersonData) {
        // The toast only warns. The text is still filled in below.
        if(!viewmodel.isNoteOrCheckInNoteEditEnabled())
            Toast.makeText(this, getString(R.string.no_permission_to_edit_the_note), Toast.LENGTH_SHORT).show()

        // A missing note, or a note with null text, shows as an empty field.
        binding.addPersonNotesPersonal.setText(person.note?.text ?: "")
        binding.addPersonNotesCheckin.setText(person.checkinNote?.text ?: "")
    }

}
