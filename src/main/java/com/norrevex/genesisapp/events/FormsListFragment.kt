package com.norrevex.genesisapp.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Response
import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.services.Result
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.authTokenForFMS
import com.norrevex.genesisapp.shared.GenesisBaseFragment

/**
 * The open, upcoming forms of one forms category: the church's events, or the special gifts of the
 * Giving module. It reloads whenever it is shown and on pull-to-refresh; a tap opens the form in
 * [FormActivity].
 */
class FormsListFragment : GenesisBaseFragment() {

    private var categoryId = ""
    private var special = false
    private var refresh: SwipeRefreshLayout? = null
    private var noItemsTextView: TextView? = null
    private val adapter = FormsListAdapter { form -> openForm(form) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = arguments?.getString(ARG_CATEGORY_ID).orEmpty()
        special = arguments?.getBoolean(ARG_SPECIAL) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_forms_list, container, false)
        view.setBackgroundColor(Config.themeColors.backgroundColor)
        refresh = view.findViewById<SwipeRefreshLayout>(R.id.formsSwipeRefresh).apply {
            setColorSchemeColors(Config.themeColors.actionColor)
            setOnRefreshListener { loadForms() }
        }
        noItemsTextView = view.findViewById<TextView>(R.id.formsNoItemsTextView).apply {
            setTextColor(Config.themeColors.secondaryTextColor)
        }
        view.findViewById<RecyclerView>(R.id.formsList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FormsListFragment.adapter
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refresh = null
        noItemsTextView = null
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        AnalyticsUtils.trackScreenView(this, if (special) "Special Giving" else "Events")
        loadForms()
    }

    private fun loadForms() {
        refresh?.isRefreshing = true
        // The fragment's queue is cancelled on detach, so no answer arrives for a detached fragment.
        FMSKitServices.getInstance().getPreviewForms(
            Environment.current(),
            authTokenForFMS,
            MAX_FORMS,
            categoryId,
            true,
            true,
            mRequestQueue,
            Response.Listener<Result<List<PreviewForm>>> { result -> showForms(if (result.success) result.data else null) }
        )
    }

    /** [forms] is null when they could not be loaded: the list keeps what it showed. */
    private fun showForms(forms: List<PreviewForm>?) {
        refresh?.isRefreshing = false
        val message = noItemsTextView ?: return
        if (forms != null) adapter.submit(forms)
        when {
            forms == null -> message.setText(R.string.forms_failed_to_load)
            forms.isEmpty() -> message.setText(if (special) R.string.no_special_forms else R.string.no_events)
        }
        message.visibility = if (forms.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    private fun openForm(form: PreviewForm) {
        // By position: from the list, not from the calendar, an event form unless it is a special
        // gift, not a contact form, not a scheduled one.
        FormActivity.start(context, form.id, true, false, !special, false, false, showSpecialForm = special, eventName = form.name)
    }

    companion object {
        private const val ARG_CATEGORY_ID = "categoryId"
        private const val ARG_SPECIAL = "special"
        private const val MAX_FORMS = 100

        /**
         * The special-gift forms of [categoryId]. [scheme] is the app's forms URL scheme; the forms
         * open inside the app, so the list itself needs nothing from it.
         */
        @JvmStatic
        fun newSpecialInstance(categoryId: String, @Suppress("UNUSED_PARAMETER") scheme: String): FormsListFragment =
            newInstance(categoryId, true)

        /** The event forms of [categoryId]. */
        @JvmStatic
        fun newEventsInstance(categoryId: String): FormsListFragment = newInstance(categoryId, false)

        private fun newInstance(categoryId: String, special: Boolean) = FormsListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CATEGORY_ID, categoryId)
                putBoolean(ARG_SPECIAL, special)
            }
        }
    }
}
