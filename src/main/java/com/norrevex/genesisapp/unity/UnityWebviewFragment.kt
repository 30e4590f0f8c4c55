/*
 * Shows a web login or edit-profile page in a WebView and turns the JSON messages that the page
 * posts through a JavaScript bridge into session updates and activity results. onCreate reads
 * which screen was requested from the arguments. onViewCreated loads the stored session, sets up
 * the footer, wipes the WebView's stored state, registers the bridge and loads the login URL or
 * the edit-profile URL. Each page message reaches JsInterface.unityMessageHandler, which sends it
 * to deletion, edit-profile or login handling. After a login, token exchanges for each enabled org
 * feature run in parallel, and pendingCallsCounter counts them down so that onLoginFinished runs
 * when the last one completes.
 */
package com.norrevex.genesisapp.unity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.crashlytics.android.Crashlytics
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.ProjectVersionIdAnalytics
import com.norrevex.genesisapp.api.giving.GivingLoginResponse
import com.norrevex.genesisapp.api.moshi.GeneratedCodeConverters
import com.norrevex.genesisapp.api.serviceplanning.ServicePlanningAuthResponse
import com.norrevex.genesisapp.databinding.FragmentUnityBinding
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler
import com.norrevex.genesisapp.services.MinistryOneService
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.FlavorSpecific
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamStatusChecker
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.utils.getDeviceName
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi

import java.io.IOException

import javax.net.ssl.SSLException

import mb.android.kits.analytics.AnalyticsHelper
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.service.SccrmLoginForUnityResponse
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.signin.Logout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnityWebviewFragment : GenesisBaseFragment() {
    companion object {
        /**
         * Stores the screen under the "screen" key, which onCreate reads back; without that
         * argument the fragment falls back to the login screen.
         */
        @JvmStatic
        fun newInstance(screen: UnityWebviewActivity.Screen): UnityWebviewFragment {
            return UnityWebviewFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("screen", screen)
                }
            }
        }

        /**
         * The bridge is visible to page scripts under this name, so the page calls
         * androidInterface.unityMessageHandler(json); onDestroy removes it by the same name.
         */
        private const val JAVASCRIPT_OBJ = "androidInterface"
        /**
         * Query parameter names that loginUrl and editProfileUrl append to the configured URLs.
         */
        private const val DEVICE_PARAM_KEY = "device_name"
        private const val TOKEN_PARAM_KEY = "token"
    }

    /**
     * Set in onCreateView and read with safe calls almost everywhere, so work done after the views
     * are gone is skipped quietly rather than crashing.
     */
    private var binding: FragmentUnityBinding? = null
    /**
     * Counts token-exchange calls still in flight. onLoginResponse raises it once per enabled
     * feature, and each callback lowers it by one. Example: with sccrm and giving enabled it
     * starts at 2, the first callback brings it to 1, and the second brings it to 0 and calls
     * onLoginFinished.
     */
    private var pendingCallsCounter = 0
    lateinit var screen: UnityWebviewActivity.Screen
    val moshi: Moshi = GeneratedCodeConverters.moshi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GenesisAppApplication.getInstance().netComponent.injectApp(this)
        // Falls back to the login screen when the argument is missing or is not a Screen.
        screen =
            (arguments?.getSerializable("screen") as? UnityWebviewActivity.Screen) ?: UnityWebviewActivity.Screen.login
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, and the binding is kept for setupFooter and
        // setupUnityWebView.
        binding = FragmentUnityBinding.inflate(LayoutInflater.from(activity))
        return binding!!.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if no session is stored, because both setup steps below need one.
        val userSession = UserSession.load()!!

        setupFooter(userSession)
        setupUnityWebView(view, userSession)
    }

    fun setupFooter(session: UserSession) {
        // Unity is also used for edit profile overlay, which should not display login footer
        if (screen == UnityWebviewActivity.Screen.editProfile) {
            binding?.unityLoginFooter?.visibility = View.GONE
            binding?.unityLoginPrivacyText?.visibility = View.GONE
        } else {
            // On the login screen the church name and search views are hidden but still get a
            // click handler. LinkMovementMethod lets taps on links inside the privacy text open
            // them.
            binding?.unityLoginChurchName?.visibility = View.GONE
            binding?.unityLoginChurchSearch?.visibility = View.GONE
            binding?.unityLoginChurchSearch?.setOnClickListener { onChurchSearchClicked(session) }
            binding?.unityLoginPrivacyText?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupUnityWebView(view: View, session: UserSession) {
        // The WebView is revealed, and the progress bar hidden, only when a page finishes loading.
        // Each error callback logs and then defers to the default handling.
        binding?.unityWebview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding?.unityProgressBar?.visibility = View.GONE
                binding?.unityWebview?.visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                Logging.logException(RuntimeException("onReceivedError."))
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                // A missing reason phrase is logged as an empty message.
                val statusMessage: String = errorResponse?.reasonPhrase ?: ""
                Logging.logException(RuntimeException(statusMessage))
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                Logging.logException(SSLException("$error"))
                // The default WebViewClient handling of an SSL error cancels the load, so the page
                // does not show.
                super.onReceivedSslError(view, handler, error)
            }
        }

        // JavaScript is required both by the page and by the bridge, and DOM storage lets the page
        // use web storage.
        binding?.unityWebview?.settings?.javaScriptEnabled = true
        binding?.unityWebview?.settings?.domStorageEnabled = true
        binding?.unityWebview?.settings?.defaultTextEncodingName = "utf-8"
        // Form data, history, cache and cookies are all cleared before every load, so the page
        // starts with no login state kept from earlier visits.
        binding?.unityWebview?.clearFormData()
        binding?.unityWebview?.clearHistory()
        binding?.unityWebview?.clearCache(true)
        clearCookies()
        binding?.unityWebview?.addJavascriptInterface(JsInterface(moshi, this), JAVASCRIPT_OBJ)
        // The page cannot read local files through this WebView.
        binding?.unityWebview!!.settings.allowFileAccess = false

        // Without a stored token the login URL is used even when editProfile was requested,
        // because the edit URL needs the token.
        val token = session.unityToken
        val url: String = if (token == null) {
            loginUrl()
        } else {
            when (screen) {
                UnityWebviewActivity.Screen.login -> loginUrl()
                UnityWebviewActivity.Screen.editProfile -> editProfileUrl(token)
            }
        }
        binding?.unityWebview?.loadUrl(url)
    }

    /**
     * On API 22 and later, cookies are removed asynchronously and flushed. On older versions
     * CookieSyncManager is used, and that branch does nothing when the fragment has no context.
     */
    @TargetApi(21)
    fun clearCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else context?.let {
            val cookieSyncMngr: CookieSyncManager = CookieSyncManager.createInstance(it)
            cookieSyncMngr.startSync()
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

    private fun loginUrl(): String {
        // Appends the device name. For example, a configured URL ending in /login becomes
        // /login?device_name=<device name>. If no URL is configured it logs the problem and
        // returns "", which setupUnityWebView still passes to loadUrl.
        val loginUrl: String? = Config.projectConfig.settings.platform.loginUrl
        if (loginUrl != null) {
            val uri: Uri? = Uri.parse(loginUrl).buildUpon()
                .appendQueryParameter(DEVICE_PARAM_KEY, getDeviceName())
                .build()
            return uri?.toString() ?: ""
        }

        Logging.logException(Throwable("Unity login url is missing"))
        return ""
    }

    private fun editProfileUrl(token: String): String {
        // Same pattern as loginUrl, but it carries the session token as the token parameter
        // instead of the device name.
        val editUrl: String? = Config.projectConfig.settings.platform.editUrl
        if (editUrl != null) {
            val uri: Uri? = Uri.parse(editUrl).buildUpon()
                .appendQueryParameter(TOKEN_PARAM_KEY, token)
                .build()
            return uri?.toString() ?: ""
        }

        Logging.logException(Throwable("Unity edit url is missing"))
        return ""
    }

    override fun onDestroy() {
        // Unregisters the bridge so the page can no longer call into a fragment that is being
        // destroyed.
        binding?.unityWebview?.removeJavascriptInterface(JAVASCRIPT_OBJ)
        super.onDestroy()
    }

    class JsInterface(private val moshi: Moshi, private val fragment: UnityWebviewFragment) {
        @JavascriptInterface
        @Throws(IOException::class)
        fun unityMessageHandler(response: String) {

            // Deserialize profile deletion message
            if (fragment.screen === UnityWebviewActivity.Screen.editProfile) {
                // On the edit screen each message is first read as a deletion request. If
                // deleteRequested is true, handling stops there. Otherwise, or after a
                // JsonDataException, the same text is parsed again as a login response.
                try {
                    val deleteResponse: UnityDeleteAccountResponse? =
                        moshi.adapter(UnityDeleteAccountResponse::class.java).fromJson(response)
                    if (deleteResponse != null && deleteResponse.deleteRequested) {
                        fragment.onProfileDeleted()
                        return
                    }
                } catch (e: JsonDataException) {
                    Logging.logException(e)
                }
            }

            // Deserialize UnityLoginResponse message
            try {
                // fromJson can return null, for example for the JSON literal null, and that null
                // is passed on to the handlers. Any exception in parsing or in the handlers is
                // logged and closes the activity through onLoginResponseError.
                val loginResponse: UnityLoginResponse? =
                    moshi.adapter(UnityLoginResponse::class.java).fromJson(response)
                when (fragment.screen) {
                    UnityWebviewActivity.Screen.login -> fragment.onLoginResponse(loginResponse)
                    UnityWebviewActivity.Screen.editProfile -> fragment.onEditProfileResponse(loginResponse)
                }
            } catch (e: Exception) {
                Crashlytics.logException(e)
                fragment.onLoginResponseError()
            }
        }
    }

    private fun onLoginResponse(r: UnityLoginResponse?) {
        val userSession = UserSession.load()

        updateForLoginResponse(userSession, r)

        // Each flag is true only when an org is present and has that feature enabled.
        val requestSCCRMTokenToo = r != null && r.org != null && r.org!!.sccrmEnabled
        val requestGivingTokenToo = r != null && r.org != null && r.org!!.givingEnabled

        // When neither sccrm nor giving is enabled, the method finishes here without checking
        // servicePlanningEnabled.
        if (!(requestSCCRMTokenToo || requestGivingTokenToo)) {
            // Nothing else to do - complete
            onLoginFinished()
            return
        }

        // Every enabled call is counted before any request starts. requestSccrmToken can count
        // down synchronously, and counting first keeps the counter from reaching zero while other
        // requests have yet to start. Example: sccrm and service planning enabled gives 2.
        if (r!!.org!!.sccrmEnabled) pendingCallsCounter++
        if (r.org!!.givingEnabled) pendingCallsCounter++
        if (r.org!!.servicePlanningEnabled) pendingCallsCounter++

        if (r.org!!.sccrmEnabled) requestSccrmToken(r)
        if (r.org!!.givingEnabled) requestGivingToken()
        if (r.org!!.servicePlanningEnabled) requestServicePlanningToken()
    }

    private fun requestServicePlanningToken() {
        MinistryOneService.servicePlanning.tokenForUnityEnqueue(object : Callback<ServicePlanningAuthResponse> {
            override fun onResponse(
                call: Call<ServicePlanningAuthResponse>,
                response: Response<ServicePlanningAuthResponse>
            ) {
                // Success and failure both count down. An unsuccessful HTTP response is only
                // logged, so it does not block the finish.
                pendingCallsCounter -= 1
                if (pendingCallsCounter == 0) onLoginFinished()
                if (!response.isSuccessful) // Non-fatal
                    Logging.logException(RuntimeException("Error while exchanging unity token for service planning."))
            }

            override fun onFailure(call: Call<ServicePlanningAuthResponse>, error: Throwable) {
                pendingCallsCounter -= 1
                if (pendingCallsCounter == 0) onLoginFinished()
                Logging.logException(error)
            }
        })
    }

    private fun requestSccrmToken(unityLoginResponse: UnityLoginResponse?) {
        // With no session token there is nothing to exchange. The call is counted as done
        // immediately, and if it was the last one the login finishes at once.
        if (unityLoginResponse?.session?.token == null) {
            pendingCallsCounter -= 1
            if (pendingCallsCounter == 0) onLoginFinished()
            return
        }
        SimpleChurchService.tokenForUnityEnqueue(
            unityLoginResponse,
            object : Callback<SccrmLoginForUnityResponse> {
                override fun onResponse(
                    call: Call<SccrmLoginForUnityResponse>,
                    response: Response<SccrmLoginForUnityResponse>
                ) {
                    // Runs for any HTTP response, successful or not. Person data is requested
                    // before counting down, and that request is not awaited.
                    requestPersonData()
                    pendingCallsCounter -= 1
                    if (pendingCallsCounter == 0) onLoginFinished()
                    if (!response.isSuccessful) {
                        // Non-fatal
                        Logging.logException(RuntimeException("Error while exchanging unity token for sccrm."))
                    }
                }

                override fun onFailure(call: Call<SccrmLoginForUnityResponse>, error: Throwable) {
                    pendingCallsCounter -= 1
                    if (pendingCallsCounter == 0) onLoginFinished()
                    Logging.logException(error)
                }
            })
    }

    private fun requestGivingToken() {
        MinistryOneService.giving.tokenForUnityEnqueue(object : Callback<GivingLoginResponse> {
            // Mirrors the service-planning callbacks: every outcome counts down, and errors are
            // only logged.
            override fun onResponse(call: Call<GivingLoginResponse>, response: Response<GivingLoginResponse>) {
                pendingCallsCounter -= 1
                if (pendingCallsCounter == 0) onLoginFinished()
                if (!response.isSuccessful) {
                    // Non-fatal
                    Logging.logException(RuntimeException("Error while exchanging unity token for sccrm."))
                }
            }

            override fun onFailure(call: Call<GivingLoginResponse>, error: Throwable) {
                pendingCallsCounter -= 1
                if (pendingCallsCounter == 0) onLoginFinished()
                Logging.logException(error)
            }
        })
    }

    /**
     * Starts the person request without waiting for it. Only the error state is logged, and
     * loading and success are ignored.
     */
    private fun requestPersonData() {
        GetPersonProvider(ConnectivityCheckerImpl.getInstance()).requestData { callState ->
            when (callState) {
                is CallState.Error -> {
                    Logging.log("GetPersonProvider Error ${callState.error}")
                }

                is CallState.Loading -> {}
                is CallState.Success -> {}
            }
        }
    }

    /**
     * Shows the profile view when the host is a GenesisBaseActivity, then closes the activity. It
     * may be called from a network callback after the fragment has detached, and in that case
     * activity is null and nothing happens.
     */
    private fun onLoginFinished() {
        (activity as? GenesisBaseActivity)?.showProfileView()
        activity?.finish()
    }

    private fun onEditProfileResponse(r: UnityLoginResponse?) {
        // Updates the stored session with the page's response, then reports RESULT_OK to the
        // caller.
        val userSession = UserSession.load()

        // Update the locally stored user session.
        updateForLoginResponse(userSession, r)

        // Return to the caller with a success result
        activity?.setResult(AppCompatActivity.RESULT_OK)
        activity?.finish()
    }

    private fun onProfileDeleted() {
        // Reports the deletion to the caller as logoutResultCode rather than the RESULT_OK that
        // onEditProfileResponse sets.
        activity?.setResult(logoutResultCode)
        activity?.finish()
    }

    private fun onLoginResponseError() {
        // Closes without setting a result, so the caller receives whatever result the activity
        // already had.
        activity?.finish()
    }

    private fun onChurchSearchClicked(session: UserSession) {
        // Does nothing when detached. The activity is kept as containerContext so the confirm
        // callback has a context even if the fragment later detaches.
        val activityContext = this.activity ?: return
        val containerContext: Context = activityContext

        MaterialDialog.Builder(activityContext)
            .backgroundColorRes(android.R.color.white)
            .contentColorRes(R.color.container_secondaryText)
            .negativeColorRes(android.R.color.holo_blue_dark)
            .positiveColorRes(android.R.color.holo_blue_dark)
            .content(R.string.change_church)
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .onPositive { _, _ ->
                // Stop Streaming Service
                StreamingService.StopStreamService(containerContext, false)
                // On confirmation, streaming, the status checker and check-in are stopped and
                // analytics are cleared before the session is logged out. The container app is
                // then reset.
                Stream.isLive = false
                Stream.stop()

                // Stop Status Checker
                StreamStatusChecker.stop()

                // Stop Check-in handler
                CheckinHandler.getInstance().stop()

                // Clear analytics
                AnalyticsHelper.clearUserAndClearChurch()
                // Removes the stored project version id as part of clearing analytics.
                ProjectVersionIdAnalytics.delete()

                // Clear session
                session.logout(containerContext)

                // Reads the fragment's activity at the time of the click. If the fragment has
                // detached by then it is null, and the sccrm logout is skipped.
                val activity = this.activity as? GenesisBaseActivity
                if (activity?.sccrmSettings != null) {
                    // The sccrm logout runs only when the host activity has sccrm settings.
                    Logout().logout(containerContext)
                }

                // Show church search, default
                FlavorSpecific.clearAndResetContainerApp(containerContext)
            }
            .canceledOnTouchOutside(false)
            .show()
    }
}
