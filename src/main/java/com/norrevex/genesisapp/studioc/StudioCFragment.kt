/*
 * Shows a web dashboard once the user is signed in, and otherwise overlays a sign-in fragment in a
 * child container. Each resume asks the view model to refresh the login state. The `loggedIn`
 * observer then either adds the sign-in fragment, or pops it and requests dashboard data. Call
 * states from `studioCData` are collected only while the view is resumed, and `handleState`
 * switches the progress and error views. A success configures the WebView and loads the dashboard
 * URL with a bearer token header, and back presses walk the WebView history first.
 */
package com.norrevex.genesisapp.studioc

import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.api.studioc.StudioCDashboardResponse
import com.norrevex.genesisapp.databinding.FragmentStudiocBinding
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.profile.PleaseSignInFragment
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import javax.net.ssl.SSLException
import kotlinx.coroutines.launch

class StudioCFragment : GenesisBaseFragment() {

    private val viewModel: StudioCViewModel by viewModels()
    /**
     * Every use goes through safe calls, so UI updates made while no binding exists do nothing.
     */
    private var binding: FragmentStudiocBinding? = null

    companion object {
        fun newInstance(): StudioCFragment {
            return StudioCFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStudiocBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers and listeners are registered only when inflation produced a binding.
        binding?.let {
            setObservers()

            it.btnRetry.setOnClickListener { viewModel.refreshLogin() }

            // Created enabled. When the WebView has no history left, it disables itself before
            // forwarding, so the activity's back handling skips this callback instead of calling
            // it again.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (it.studioCWebView.canGoBack()) {
                        it.studioCWebView.goBack();

                    } else {
                        isEnabled = false;
                        requireActivity().onBackPressed();
                    }
                }
            }
            // Tying the callback to the view lifecycle removes it when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checking on every resume lets a sign-in completed elsewhere switch the screen to the
        // dashboard.
        viewModel.refreshLogin()
    }

    private fun setLoginObservers() {

        viewModel.loggedIn.observe(viewLifecycleOwner) {loggedIn ->
            if (!loggedIn) {
                binding?.studioCLoginContainer?.visibility = View.VISIBLE
                val fragment = PleaseSignInFragment.newInstance(
                    KitUtils.ModuleType.People,
                    KitUtils.toHexString(Config.themeColors.actionColor),
                    KitUtils.toHexString(Config.themeColors.secondaryTextColor)
                )
                // The fragment's own tag serves as both the child tag and the back-stack name.
                // Each `false` value adds another transaction.
                childFragmentManager.beginTransaction()
                    .add(R.id.studioCLoginContainer, fragment, this.tag)
                    .addToBackStack(this.tag)
                    .commit()
            }
            else {
                // Removes the top child transaction, which is the sign-in overlay when one was
                // added, and then requests the dashboard data.
                childFragmentManager.popBackStack()
                viewModel.getStudioCDashboardData()
            }
        }
    }

    private fun setObservers() {
        setLoginObservers()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled on pause and restarted on resume, so call states are handled
            // only while the screen is in front.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.studioCData.collect { callState -> handleState(callState) }
            }
        }
    }

    private suspend fun handleState(callState: CallState<StudioCDashboardResponse.StudioCData>) {

        // Non-error states hide the error layout here. The `Error` branch below narrows this
        // further.
        binding?.llErrorState?.visibility = when (callState) {
            is CallState.Error -> View.VISIBLE
            else -> View.GONE
        }

        when (callState) {
            is CallState.Loading -> {
                // A signed-out user keeps the sign-in container, and no spinner is shown over it.
                if (viewModel.loggedIn.value == true) {
                    // Only show progress bar if logging into Studio C
                    binding?.studioCLoginContainer?.visibility = View.GONE
                    binding?.studioCProgressBar?.visibility = View.VISIBLE
                }
            }
            is CallState.Success -> {
                setupWebView(callState.data)
            }
            is CallState.Error -> {
                // An error with a blank message, such as `""`, keeps the error layout hidden. Any
                // other message shows it.
                binding?.llErrorState?.visibility = when (callState.error.isBlank()) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
                binding?.studioCProgressBar?.visibility = View.GONE
            }

        }
    }

    /**
     * The client and settings are set and old form data, history, cache and cookies are cleared
     * before the load. This stops earlier session state from being reused with the new token.
     */
    fun setupWebView(data: StudioCDashboardResponse.StudioCData) {

        binding?.studioCWebView
            ?.let {
                it.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // The page becomes visible only when loading finishes, which also ends the
                        // spinner.
                        binding?.studioCProgressBar?.visibility = View.GONE
                        binding?.studioCWebView?.visibility = View.VISIBLE
                    }

                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        // Logs a generic marker without the request or error details, then leaves
                        // default handling in place.
                        Logging.logException(RuntimeException("onReceivedError."))
                        super.onReceivedError(view, request, error)
                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?
                    ) {
                        // Uses the HTTP reason phrase as the message, or an empty string when
                        // there is no response.
                        Logging.logException(RuntimeException(errorResponse?.reasonPhrase.orEmpty()))
                        super.onReceivedHttpError(view, request, errorResponse)
                    }

                    override fun onReceivedSslError(
                        view: WebView?,
                        handler: SslErrorHandler?,
                        error: SslError?
                    ) {
                        Logging.logException(SSLException(error.toString()))
                        // The default `WebViewClient` handling cancels the load, so no page is
                        // shown on certificate errors.
                        super.onReceivedSslError(view, handler, error)
                    }
                }
            }

        binding?.studioCWebView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            defaultTextEncodingName = "utf-8"
        }
        binding?.studioCWebView?.clearFormData()
        binding?.studioCWebView?.clearHistory()
        binding?.studioCWebView?.clearCache(true)
        clearCookies()
        binding?.studioCWebView?.settings?.allowFileAccess = false
        val headers: MutableMap<String, String> = HashMap()
        // Headers passed to `loadUrl` go with this load request only. The token is the
        // `dashboardJwt` from the response.
        headers["Authorization"] = "Bearer ${data.dashboardJwt}"

        binding?.studioCWebView?.loadUrl(data.dashboardUrl.toString(), headers)
    }

    fun clearCookies() {
        // API 22 and above clear cookies directly and flush them to storage. Older versions must
        // go through `CookieSyncManager`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            // Without an attached context, the function returns and no cookies are cleared.
            val cookieSyncMngr = this.context?.let { CookieSyncManager.createInstance(it) } ?: return
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }

}
