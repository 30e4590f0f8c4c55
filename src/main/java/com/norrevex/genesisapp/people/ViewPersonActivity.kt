/*
 * Shows one person's details in a hosted fragment, started with either a full Person or only a
 * user id. onCreate reads whichever was passed, taking intent extras or, when extras are null, the
 * saved state. It then picks the matching fragment variant and keeps the toolbar title in step
 * with the view model's member. Before leaving, the edit and add-note actions set refreshOnResume
 * on the view model, so onResume reloads the member once on return. The options menu's edit item
 * is shown and labelled from the view model's editType.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.LifecycleUtils
import com.norrevex.genesisapp.utils.setItemsTextColor
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.session.entities.SessionMetadataContext

/**
 * ViewPersonActivity class.
 *
 * @property userId User Id to view/manage
 * @property person Person to view/manage
 * @property viewmodel View model to manage activity data
 *
 */
class ViewPersonActivity: GenesisBaseActivity() {

    /**
     * Extra keys, also used by onSaveInstanceState so that onCreate can read the same values back
     * from saved state.
     */
    companion object {
        const val argPerson = "person"
        const val argUserId = "userId"

        fun start(context: Context, person: Person) {
            val intent = Intent(context, ViewPersonActivity::class.java)
            intent.putExtra(argPerson, person)
            context.startActivity(intent)
        }

        /**
         * The id is stored as a Long; onCreate reads it with -1 as the absent value, so a uid of
         * -1 is treated as missing.
         */
        fun start(context: Context, uid: Long) {
            val intent = Intent(context, ViewPersonActivity::class.java)
            intent.putExtra(argUserId, uid)
            context.startActivity(intent)
        }
    }

    /**
     * Obtained through viewModels(), so the member, editType and refreshOnResume survive
     * configuration changes.
     */
    val viewmodel: ViewPersonViewModel by viewModels()
    var userId: Long? = null
    var person: Person? = null

    /**
     * Override method: onCreate
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_person)

        //Get user ID from bundle
        this.userId = (intent.extras ?: savedInstanceState)
            ?.getLong(argUserId, -1L)
            ?.takeIf { it != -1L }

        //Get person from bundle
        this.person = (intent.extras ?: savedInstanceState)
            ?.getParcelable(argPerson)

        // Uses the person's name when a Person was passed, otherwise a generic title built from
        // the member term; the observer below replaces it once a member is emitted.
        val title = this.person?.fullDisplayName() ?: this.getString(R.string.viewMember, SessionMetadataContext.displayTermMember(this))
        this.setupToolbarWithTitle(title, true)

        //Add fragment container and fragment based on user/person data
        if (this.person != null) {
            this.supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameContainer, ViewPersonFragment.newInstance(this.person!!))
                .commit()
        } else if (this.userId != null) {
            this.supportFragmentManager
                .beginTransaction()
                .replace(R.id.frameContainer, ViewPersonFragment.newInstance(this.userId!!))
                .commit()
        } else {
            // With neither extra there is nothing for the fragment to load, so creation stops
            // here.
            throw RuntimeException("Missing uid or person.")
        }

        //Observe viewmodel data and set toolbar title as person name
        LifecycleUtils.collectLatestOnCreate(this.viewmodel.member, this) {
            // Null emissions are skipped, leaving the previous title in place.
            it?.let {
                this.setupToolbarWithTitle(it.fullDisplayName(), true)
            }
        }

    }

    /**
     * Method for opening add/edit note screen
     *
     * @param member Member data
     */
    fun openAddEditNote(member: PersonData) {
        // Set before launching so that returning to this screen triggers one reload in onResume.
        viewmodel.refreshOnResume = true
        AddEditNoteScreen.start(this, member)
    }

    /**
     * Override method: onResume
     *
     */
    override fun onResume() {
        super.onResume()

        if (this.viewmodel.refreshOnResume) {
            // Cleared first so that each return from an edit screen causes at most one refresh.
            this.viewmodel.refreshOnResume = false
            // Prefers the explicit id, falling back to the Person's userId converted to Long; when
            // both are missing, no refresh happens.
            val userId = this.userId
                ?: this.person?.userId?.toLong()
            if (userId != null) {
                this.viewmodel.refresh(userId)
            }
        }
    }

    /**
     * Override method: onSaveInstanceState
     *
     * @param outState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.userId?.let {
            outState.putLong(argUserId, it)
        }
        this.person?.let {
            outState.putParcelable(argPerson, it)
        }
    }

    /**
     * Override method: onCreateOptionsMenu
     *
     * @param menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_view_person, menu)

        // Runs on each editType emission, so the item updates even after the menu was built. For
        // example, viewOnly hides it, editable shows "edit", proposeEdit shows the propose label,
        // and any other value leaves an empty title.
        this.viewmodel.editType.observe(this) { editType ->
            val menuEdit = menu.findItem(R.id.actionViewPersonEdit)
            menuEdit.isVisible = editType != ViewPersonViewModel.EditType.viewOnly
            menuEdit.title = when (editType) {
                ViewPersonViewModel.EditType.editable -> this.getString(R.string.edit)
                ViewPersonViewModel.EditType.proposeEdit -> this.getString(R.string.proposeEdit)
                else -> ""
            }

            //set the toolbar items text color
            menu.setItemsTextColor(Config.themeColors.textColor)
        }

        return true
    }

    /**
     * Override method: onOptionsItemSelected
     *
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionViewPersonEdit -> {
                this.openEditPerson()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Method for opening edit person screen
     *
     */
    private fun openEditPerson() {
        this.viewmodel.refreshOnResume = true
        // Passes the member currently held by the view model, so edits start from the latest
        // loaded data rather than the launch extras.
        AddEditPersonActivity.start(this, AddEditPersonActivity.Type.edit, this.viewmodel.member.value)
    }
}
