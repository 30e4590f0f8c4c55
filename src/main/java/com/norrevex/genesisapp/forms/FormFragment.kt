/*
 * Shows a hosted form inside a WebView and reports back when the user submits it. newInstance
 * packs the form id and flags into arguments, which onCreate reads back. onViewCreated then either
 * refreshes a login token or loads straight away, and every route ends in setupWebview.
 * setupWebview builds the themed form URL and wires up downloads, file picking and a JavaScript
 * bridge. After each page load, an injected window.formCompleted forwards to JsInterface, which
 * logs the submission and shows a dialog that either closes the host activity or rebuilds the
 * parent tabs.
 */
package com.norrevex.genesisapp.forms

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider

import com.afollestad.materialdialogs.MaterialDialog
import com.norrevex.FmsApplication
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.utils.AnalyticsUtils
import com.norrevex.fmskit.utils.Constants
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.TType
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.analytics.MetaDataTypes
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.services.LoginService
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.services.handlers.ResponseHandler
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.shared.TabbedFormsFragment

import java.util.Locale

import kotlin.jvm.JvmStatic

import mb.android.kits.sccrm.session.SessionUser

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as its own menu provider, but it is registered for the share menu only when
 * isEventForm is true.
 */
class FormFragment : GenesisBaseFragment(), MenuProvider {

    /**
     * All of these fields are filled from arguments in onCreate and keep their defaults (null or
     * false) when no arguments were set.
     */
    private var formId: String? = null
    private var fromList = false
    private var fromCalendar = false
    private var isEventForm = false
    private var isContactForm = false
    private var isScheduledForm = false
    private var showSpecialForm = false
    private var eventName: String? = null
    /**
     * Stays null until setupWebview runs, which is why every WebView call in this class is
     * null-safe.
     */
    private var webview: WebView? = null
    private var progressBar: ProgressBar? = null

    // region Event Logging Helpers
    private fun logViewedAnalytics() {
        // Precedence is special form, then calendar, then event detail. For example,
        // showSpecialForm=true with fromCalendar=true logs GIVING_SPECIAL_DETAIL.
        val specificEvent =
            if (showSpecialForm) {
                MbaTypes.EventNames.GIVING_SPECIAL_DETAIL
            } else if (fromCalendar) {
                MbaTypes.EventNames.CALENDAR_EVENT_FORM
            } else MbaTypes.EventNames.EVENT_DETAIL

        AnalyticsEvent.logWithMetaData(
            MbaTypes.EventType.PAGE_VIEW,
            specificEvent,
            mutableMapOf(
                MetaDataTypes.RESOURCE_ID to (formId ?: "")
            )
        )
    }

    /**
     * Registered with the WebView under JAVASCRIPT_OBJ. It receives copies of the fragment's
     * flags, taken when setupWebview runs.
     */
    class JsInterface(
        private val mContext: Context,
        private val fragment: FormFragment,
        private val formId: String,
        private val fromCalendar: Boolean,
        private val isContactForm: Boolean
    ) {
        /**
         * Bridge methods are called from page JavaScript off the main thread, so the dialog work
         * below is posted to the main looper.
         */
        @JavascriptInterface
        fun formCompleted() {
            logSubmittedAnalytics()

            // The dialog is built and shown on the main thread.
            Handler(Looper.getMainLooper()).post {
            MaterialDialog.Builder(mContext)
                .title("Submitted!")
                .content("Form submission was successful.")
                .negativeText("OK")
                .onAny { _, _ ->
                    if (fragment.activity is FormActivity) {
                        fragment.activity?.finish()
                    } else {
                        if (fragment.parentFragment is TabbedFormsFragment) {
                            // The post defers setupFragments until after this dialog callback has
                            // returned.
                            Handler(Looper.getMainLooper()).post {
                                (fragment.parentFragment as TabbedFormsFragment).setupFragments()
                            }
                        }
                    }
                }
                .show()
            }
        }

        fun logSubmittedAnalytics() {
            // Precedence is contact, then calendar, then event, so a contact form opened from the
            // calendar logs CONTACT_FORM.
            val eventType =
                if (isContactForm) {
                    MbaTypes.EventType.CONTACT_FORM
                } else if (fromCalendar) {
                    MbaTypes.EventType.CALENDAR_FORM
                } else MbaTypes.EventType.EVENT_FORM

            AnalyticsEvent.logWithMetaData(
                eventType,
                MbaTypes.EventNames.SUBMIT,
                mutableMapOf(
                    MetaDataTypes.FORM_ID to formId
                )
            )
        }
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            formId = it.getString(ARG_FORM_ID)
            fromList = it.getBoolean(ARG_FROM_LIST)
            fromCalendar = it.getBoolean(ARG_FROM_CALENDAR)
            isEventForm = it.getBoolean(ARG_IS_EVENT_FORM)
            isContactForm = it.getBoolean(ARG_IS_CONTACT_FORM)
            isScheduledForm = it.getBoolean(ARG_IS_SCHEDULED_FORM)
            showSpecialForm = it.getBoolean(ARG_SHOW_SPECIAL_FORM)
            eventName = it.getString(ARG_SHOW_EVENT_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs each time the view is created, so returning to this fragment from the back stack
        // logs another page view.
        logViewedAnalytics()
        return inflater.inflate(R.layout.fragment_form, container, false)
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        AnalyticsUtils.trackScreenView(this, "Form Details")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isEventForm) {
            // Tied to viewLifecycleOwner, so the menu is removed when the view is destroyed.
            requireActivity().addMenuProvider(this, viewLifecycleOwner)
        }

        progressBar = view.findViewById<ProgressBar>(R.id.formProgressBar).apply {
            indeterminateTintList = ColorStateList.valueOf(Config.themeColors.actionColor)
        }

        // Picks a token refresh based on login state. The form always loads afterwards:
        // immediately when nobody is logged in, or from the refresh callbacks.
        val baseActivity = activity as? GenesisBaseActivity
        if (baseActivity != null) {
            val session: UserSession? = baseActivity.session
            if (unityLoggedIn()) {
                refreshGivingToken()
            } else if (session?.isLoggedIn == true || SessionUser.loggedIn()) {
                // When the session id is null, refreshLegacyToken falls back to the giving-user
                // token request.
                refreshLegacyToken(SessionUser.sessionId())
            } else {
                setupWebview(view)
            }
        } else {
            setupWebview(view)
        }
    }

    private fun refreshGivingToken() {
        MinistryOneService.giving.tokenForFmsEnqueue(object : Callback<FormsTokenResponse> {
            override fun onResponse(call: Call<FormsTokenResponse>, response: Response<FormsTokenResponse>) {
                // The session is synced only on a successful response. Otherwise the form is
                // still loaded with whatever token is currently stored, if any.
                if (response.isSuccessful) {
                    (activity as? GenesisBaseActivity)?.syncSession()
                }
                // The view is null if it was destroyed before the response arrived, and in that
                // case nothing is loaded.
                view?.let {
                    setupWebview(it)
                }
            }

            // A network failure still loads the form, only without a refreshed token.
            override fun onFailure(call: Call<FormsTokenResponse>, error: Throwable) {
                view?.let { setupWebview(it) }
            }
        })
    }

    private fun refreshLegacyToken(sccrmSessionId: String?) {
        val handler = object : ResponseHandler<Boolean>() {
            override fun onSuccess(success: Boolean) {
                // A false result skips the session sync but still loads the form.
                if (success) {
                    (activity as? GenesisBaseActivity)?.syncSession()
                }
                view?.let {
                    setupWebview(it)
                }
            }

            override fun onRequestFailure(call: okhttp3.Call, e: Exception) {
                // The failure callbacks post to the main looper before touching the view.
                Handler(Looper.getMainLooper()).post { view?.let { setupWebview(it) } }
            }
            override fun onResponseFailure(message: String, e: Exception) {
                Handler(Looper.getMainLooper()).post { view?.let { setupWebview(it) } }
            }
        }

        // A non-null session id requests a token for that SCCRM user; otherwise a giving-user
        // token is requested.
        if (sccrmSessionId != null) {
            LoginService.load(activity)
                .getETAuthTokenForSccrmUser(Config.projectConfig.settings.app.fmsClientId, sccrmSessionId, handler, mRequestQueue)
        } else {
            LoginService.load(activity)
                .getETAuthTokenForGivingUser(Config.projectConfig.settings.app.fmsClientId, handler, mRequestQueue)
        }
    }

    fun setupWebview(view: View) {
        val theme = FmsApplication.appearance()
        // Encoded as 1 for a light theme and 2 otherwise, and sent as the fifth themecolors value.
        val isLightTheme = if (theme.isLightTheme) 1 else 2
        // Builds a URL such as
        // base/viewForm.aspx?formId=42&source=…&embedsource=3&themecolors=1A2B3C,…,1. Scheduled
        // forms use embedsource 11, and every "#" is stripped from the colour strings.
        val url = java.lang.StringBuilder()
            .append(Environment.current().fmsBaseUrl)
            .append("/viewForm.aspx?formId=$formId")
            .append("&source=${TType.ministryOne.value}")
            .append("&embedsource=${if (isScheduledForm) "11" else "3"}")
            .append("&themecolors=" +
                    ("${theme.accentColorString},${theme.secondaryTextColorString}," +
                            "${theme.primaryTextColorString},${theme.actionColorString}," +
                            "$isLightTheme").replace("#",""))

        mConfigProvider.syncUserSession()

        // The fms-token parameter is added only for a non-blank token, so visitors who are not
        // logged in get the form without it.
        if (!KitUtils.isNullOrEmptyOrWhitespace(mConfigProvider.etToken)) {
            url.append("&fms-token=${mConfigProvider.etToken}")
        }

        webview = view.findViewById(R.id.formWebview)
        webview?.setBackgroundColor(theme.backgroundColor)

        webview?.webViewClient = object : WebViewClient() {
            // Runs after every page load. It re-injects the completion hook, then swaps the
            // progress bar for the WebView.
            override fun onPageFinished(view: WebView, url: String) {
                injectJavaScriptFunction()
                progressBar?.visibility = View.GONE
                webview?.visibility = View.VISIBLE
            }
        }

        // Download links are handed to the system DownloadManager with a notification on
        // completion. If the fragment has no context, the download is dropped.
        webview?.setDownloadListener { u, _, _, mimeType, _ ->
            val request = DownloadManager.Request(Uri.parse(u)).apply {
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setMimeType(mimeType)
            }
            val downloadmanager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            downloadmanager?.enqueue(request)
        }

        webview?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Kept for onActivityResult. Returning true tells the WebView that the app handles
                // the chooser, so this callback must later receive a value.
                this@FormFragment.filePathCallback = filePathCallback
                val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                // Accepts files of any MIME type.
                contentSelectionIntent.type = "*/*"
                startActivityForResult(
                    Intent.createChooser(contentSelectionIntent, "File Chooser"),
                    FILECHOOSER_RESULTCODE
                )

                return true
            }
        }

        webview?.settings?.javaScriptEnabled = true
        webview?.settings?.domStorageEnabled = true
        webview?.settings?.defaultTextEncodingName = "utf-8"
        // Clears both memory and disk cache before each load.
        webview?.clearCache(true)
        val jsInterface = JsInterface(requireContext(), this, formId!!, fromCalendar, isContactForm)
        // The name must match the object that the injected script calls.
        webview?.addJavascriptInterface(jsInterface, JAVASCRIPT_OBJ)
        webview?.loadUrl(url.toString())
    }

    /**
     * Set by the chrome client's file chooser and read in onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    companion object {
        @JvmStatic
        fun newInstance(formId: String, fromList: Boolean, fromCalendar: Boolean, isEventForm: Boolean, isContactForm: Boolean, isScheduledForm: Boolean, showSpecialForm: Boolean, eventName: String? = null): FormFragment {
            val fragment = FormFragment()
            val args = Bundle()
            args.putString(ARG_FORM_ID, formId)
            args.putBoolean(ARG_FROM_LIST, fromList)
            args.putBoolean(ARG_FROM_CALENDAR, fromCalendar)
            args.putBoolean(ARG_IS_EVENT_FORM, isEventForm)
            args.putBoolean(ARG_IS_CONTACT_FORM, isContactForm)
            args.putBoolean(ARG_IS_SCHEDULED_FORM, isScheduledForm)
            args.putBoolean(ARG_SHOW_SPECIAL_FORM, showSpecialForm)
            args.putString(ARG_SHOW_EVENT_NAME, eventName)
            fragment.arguments = args
            return fragment
        }

        const val ARG_FORM_ID = "formId"
        const val ARG_FROM_LIST = "fromList"
        const val ARG_FROM_CALENDAR = "fromCalendar"
        const val ARG_IS_EVENT_FORM = "isEventForm"
        const val ARG_IS_CONTACT_FORM = "isContactForm"
        const val ARG_IS_SCHEDULED_FORM = "isScheduledForm"
        const val ARG_SHOW_SPECIAL_FORM = "showSpecialForm"
        const val ARG_SHOW_EVENT_NAME = "eventName"
        /**
         * Must match the object name used in injectJavaScriptFunction's script.
         */
        private const val JAVASCRIPT_OBJ = "androidInterface"
        private const val FILECHOOSER_RESULTCODE = 100
    }

    private fun injectJavaScriptFunction() {
        // Defines window.formCompleted for the page, forwarding the call to
        // JsInterface.formCompleted through the bridge.
        webview?.loadUrl("javascript: window.formCompleted = function() { androidInterface.formCompleted() }")
    }

    override fun onDestroy() {
        // Detaches the bridge before the fragment is torn down.
        webview?.removeJavascriptInterface(JAVASCRIPT_OBJ)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A cancel, a missing intent or an empty data string sends null, which ends the
            // WebView's pending chooser request.
            if (null == filePathCallback || resultCode == Activity.RESULT_CANCELED
                || (data == null || data.dataString == null)) {
                filePathCallback?.onReceiveValue(null)
                return
            }

            // Only RESULT_OK delivers the picked file as a single-element array. Any other result
            // code with data delivers nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (null == filePathCallback) return
                val selectedFileUri = Uri.parse(data.dataString)
                filePathCallback?.onReceiveValue(arrayOf(selectedFileUri))
            }
            return
        }
        // Request codes other than FILECHOOSER_RESULTCODE go to the default handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.event_menu, menu)

        // The share icon is tinted black on light themes and white otherwise.
        menu.findItem(R.id.actionShare).icon?.let {
            it.setTint(
                ContextCompat.getColor(
                    requireContext(),
                    if (Config.themeColors.isLightTheme) R.color.black else R.color.white
                )
            )
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem) =
        when (menuItem.itemId) {
            R.id.actionShare -> {
                // Shares the event name, a newline, then the form link. The link comes from
                // formatting Constants.FORM_URL with the base URL, formId and source value under
                // Locale.US.
                ShareCompat.IntentBuilder(requireActivity())
                    .setType("text/plain")
                    .setText("$eventName\n${String.format(Locale.US, Constants.FORM_URL, Environment.current().fmsBaseUrl, formId, TType.ministryOne.value)}")
                    .startChooser()

                // Returns true to consume the share item; other items return false so other
                // providers can handle them.
                true
            }
            else -> false
        }
}
