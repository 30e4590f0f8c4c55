/*
 * Shows one interaction: the launch intent supplies its id, an InteractionFragment for that id
 * fills the frame container, and the options menu shares the same view model. Opening the edit
 * screen sets refreshOnResume, and the next onResume clears the flag and reloads the interaction.
 */
package com.norrevex.genesisapp.interactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.setItemsTextColor

class InteractionActivity : GenesisBaseActivity() {

    val viewmodel: InteractionViewModel by viewModels()

    var interactionId: Long? = null

    companion object {
        const val INTERACTION_ID_KEY = "interactionId"

        /**
         * The id is stored under INTERACTION_ID_KEY, the same key onCreate reads back.
         */
        fun start(context: Context, interactionId: Long) {
            val intent = Intent(context, InteractionActivity::class.java)
            intent.putExtra(INTERACTION_ID_KEY, interactionId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_interactions)

        // A missing extra or key falls back to 0L, so interactionId is never null here and the
        // fragment below is always created, with id 0 when none was passed.
        interactionId = intent.extras?.getLong(INTERACTION_ID_KEY, 0L) ?: 0L
        setupToolbarWithTitle(getString(R.string.interaction), true)

        interactionId?.let { id ->
            supportFragmentManager.beginTransaction().replace(
                R.id.frameContainer, InteractionFragment.newInstance(id)
            ).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload the interaction when coming back from the edit screen.
        if (viewmodel.refreshOnResume) {
            // The flag is cleared before refreshing, so the reload happens once per return from
            // the edit screen and not on every later resume.
            viewmodel.refreshOnResume = false
            interactionId?.let { viewmodel.refresh(it) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_view_interaction, menu)
        menu.setItemsTextColor(Config.themeColors.textColor)

        // The edit item's visibility follows canEdit each time the interaction emits. Until then
        // it keeps the state declared in the menu resource.
        viewmodel.interaction.observe(this) {
            menu.findItem(R.id.actionViewInteractionEdit).isVisible = it.canEdit
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.actionViewInteractionEdit) {
            openEditInteraction()
            return true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


    private fun openEditInteraction() {
        // This is set before launching so that onResume reloads the edited interaction when this
        // activity returns to the foreground.
        viewmodel.refreshOnResume = true
        AddEditInteractionActivity.start(
            this,
            InteractionViewType.edit,
            viewmodel.interaction.value
        )
    }
}
