package com.norrevex.genesisapp.forms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * One form (an event, a special gift, a calendar event's registration) on its own screen: a
 * [FormFragment] under a toolbar with a back arrow. The form's page closes this screen once it is
 * submitted.
 */
class FormActivity : GenesisBaseActivity() {

    companion object {
        private const val FORM_ID_KEY = "formId"
        private const val FLAGS_KEY = "formFlags"
        private const val SHOW_SPECIAL_FORM_KEY = "showSpecialForm"
        private const val EVENT_NAME_KEY = "eventName"

        /**
         * The five flags are, by position, FormFragment's fromList, fromCalendar, isEventForm,
         * isContactForm and isScheduledForm (the callers' parameter names are older than those).
         * Nothing is started without a context.
         */
        @JvmStatic
        fun start(
            context: Context?,
            formId: String,
            launchThankYouPage: Boolean,
            trackInGa: Boolean,
            newGaTrackingSession: Boolean,
            cachedForm: Boolean,
            mobileOnly: Boolean,
            showSpecialForm: Boolean = false,
            eventName: String? = null
        ) {
            context ?: return
            val intent = Intent(context, FormActivity::class.java)
                .putExtra(FORM_ID_KEY, formId)
                .putExtra(FLAGS_KEY, booleanArrayOf(launchThankYouPage, trackInGa, newGaTrackingSession, cachedForm, mobileOnly))
                .putExtra(SHOW_SPECIAL_FORM_KEY, showSpecialForm)
                .putExtra(EVENT_NAME_KEY, eventName)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        setupToolbarWithTitle(intent.getStringExtra(EVENT_NAME_KEY) ?: "", true)

        // A recreated activity keeps the fragment the system restored.
        if (savedInstanceState == null) {
            val flags = intent.getBooleanArrayExtra(FLAGS_KEY) ?: BooleanArray(5)
            val fragment = FormFragment.newInstance(
                intent.getStringExtra(FORM_ID_KEY) ?: "",
                flags[0], flags[1], flags[2], flags[3], flags[4],
                intent.getBooleanExtra(SHOW_SPECIAL_FORM_KEY, false),
                intent.getStringExtra(EVENT_NAME_KEY)
            )
            supportFragmentManager.beginTransaction().replace(R.id.frameContainer, fragment).commit()
        }
    }
}
