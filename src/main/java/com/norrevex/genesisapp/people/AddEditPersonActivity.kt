/*
 * Hosts the add or edit person form. start packs the mode and an optional person into the intent,
 * and onCreate reads them back to title the toolbar and place AddEditPersonFragment in the
 * container.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.sccrm.directory.net.response.PersonData
import mb.android.kits.sccrm.session.entities.SessionMetadataContext

class AddEditPersonActivity : GenesisBaseActivity() {

    enum class Type {
        add,edit
    }

    companion object {
        const val argType = "type"
        const val argEditMember = "editMember"

        /**
         * editMember may be left null when adding. The mode travels as a Serializable enum, and
         * the person is read back with getParcelable.
         */
        fun start(context: Context, type: Type, editMember: PersonData? = null) {
            val intent = Intent(context, AddEditPersonActivity::class.java).apply {
                putExtra(argType, type)
                putExtra(argEditMember, editMember)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_person)

        // The unchecked cast throws if the activity starts without a type extra, so launch it
        // through start.
        val type = intent.extras?.getSerializable(argType) as Type
        // The safe cast leaves editMember null when the extra is absent, as it is for add.
        val editMember = intent.extras?.getParcelable(argEditMember) as? PersonData

        // The session's display term for a member fills the placeholder in both titles.
        val title = when (type) {
            Type.edit -> getString(R.string.editMember, SessionMetadataContext.displayTermMember(this))
            Type.add -> getString(R.string.createMember, SessionMetadataContext.displayTermMember(this))
        }
        setupToolbarWithTitle(title, true)

        // Runs only on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, AddEditPersonFragment.newInstance(type, editMember = editMember))
                .commit()
        }
    }
}
