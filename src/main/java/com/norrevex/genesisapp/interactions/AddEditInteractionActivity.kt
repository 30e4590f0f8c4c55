package com.norrevex.genesisapp.interactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Logs, assigns or edits an interaction (AddEditInteractionFragment); an edit starts from the
 * interaction as it was last shown.
 */
class AddEditInteractionActivity : GenesisBaseActivity() {

    companion object {
        const val TYPE_KEY = "type"
        const val EDIT_INTERACTION_KEY = "editInteraction"

        fun start(context: Context, type: InteractionViewType, editInteraction: InteractionViewModel.Interaction? = null) {
            val intent = Intent(context, AddEditInteractionActivity::class.java)
            intent.putExtra(TYPE_KEY, type)
            intent.putExtra(EDIT_INTERACTION_KEY, editInteraction)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactions)

        val type = intent.getSerializableExtra(TYPE_KEY) as? InteractionViewType ?: InteractionViewType.log
        val title = when (type) {
            InteractionViewType.log -> R.string.logInteraction
            InteractionViewType.assign -> R.string.assignInteraction
            else -> R.string.editInteraction
        }
        setupToolbarWithTitle(getString(title), true)

        // A restored fragment keeps what was typed, so one is added only on the first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(
                R.id.frameContainer,
                AddEditInteractionFragment.newInstance(type, intent.getSerializableExtra(EDIT_INTERACTION_KEY) as? InteractionViewModel.Interaction)
            ).commit()
        }
    }
}
