/*
 * Signs the user in through Auth0's hosted web login, pointed at a dev or prod environment chosen
 * from stored settings. After sign-in it saves the access token and hands off to
 * MinistryIdToSccrmApi. onCreate must run initAuth0 before launchUniversalLogin, because the login
 * reads both the Auth0 client and the environment credentials that initAuth0 sets. An
 * authentication failure returns the user to SignInActivity. logoutCurrentUser clears the locally
 * stored token and linked flag, then ends the Auth0 browser session.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthCallback
import com.auth0.android.provider.VoidCallback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity
import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.environment.CurrentEnvironment
import mb.android.kits.ministryid.environment.Environments
import mb.android.kits.ministryid.network.HttpUtility
import mb.android.kits.ministryid.network.MinistryIdToken
import mb.android.kits.sccrm.session.entities.SccrmSettings

class WebMinistryId : NonTemplateBaseActivity() {

    private lateinit var auth0: Auth0

    companion object {
        const val INTENT_LOGOUT_COMPLETED = "INTENT_LOGOUT_COMPLETED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initAuth0()

        launchUniversalLogin()
    }

    private fun initAuth0() {
        val settings = SccrmSettings.load(this)
        // A missing domain becomes an empty string for both the HTTP utility and the Retrofit
        // setup.
        HttpUtility.saveSCCRMFullDomain(settings.domain ?: "")
        MinistryIdApi.initRetrofitDomain(settings.domain ?: "")
        // The environment has to be set before auth0EnvironmentCreds is read below, since those
        // credentials depend on it.
        if (settings.isDevDomain) {
            CurrentEnvironment.setEnvironment(Environments.SccrmDev)
        } else {
            CurrentEnvironment.setEnvironment(Environments.SccrmProd)
        }
        auth0 = Auth0(CurrentEnvironment.auth0EnvironmentCreds().clientId, CurrentEnvironment.auth0EnvironmentCreds().domain)
        auth0.isOIDCConformant = true
    }

    private fun launchUniversalLogin() {
        // The scheme and the redirect URI share one value, so the browser result returns to this
        // app. The redirect is that scheme, then "://", then the Auth0 domain, then the callback
        // template filled with the scheme.
        val authorizationBuilder = WebAuthProvider.login(auth0)
            .withScheme("com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c")
            .withRedirectUri("com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c://" +
                    CurrentEnvironment.auth0EnvironmentCreds().domain +
                    this.getString(R.string.com_auth0_callback_template,
                        "com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c"))

        val url = String.format("https://%s/userinfo", CurrentEnvironment.auth0EnvironmentCreds().audience)

        authorizationBuilder.withAudience(url)
            .withParameters(
                mapOf("prompt" to "login")
            )
            .start(this, object : AuthCallback {
                override fun onFailure(dialog: Dialog) {
                    // Auth0 may call back off the main thread, so the dialog is shown on the UI
                    // thread.
                    runOnUiThread {
                        dialog.show()
                    }
                }

                override fun onFailure(exception: AuthenticationException) {
                    goBackOneScreen()
                }

                override fun onSuccess(credentials: Credentials) {
                    runOnUiThread {
                        Log.d("WebMinistryId", "Success!")

                        // A null access token is stored as an empty string, while the intent extra
                        // below carries the raw value, which may be null.
                        MinistryIdToken.saveMinistryIdToken(credentials.accessToken ?: "")

                        val intent = Intent(this@WebMinistryId, MinistryIdToSccrmApi::class.java)
                        intent.putExtra("INTENT_SUCCESSFUL_WEB_MINISTRY_ID", credentials.accessToken)
                        this@WebMinistryId.startActivity(intent)
                        // Passing zero for both animations makes the switch to
                        // MinistryIdToSccrmApi happen without a transition.
                        this@WebMinistryId.overridePendingTransition(0, 0)
                        this@WebMinistryId.finish()
                    }
                }
            })
    }

    fun logoutCurrentUser() {

        // Local sign-in state is cleared before the remote logout starts, so it stays cleared
        // whether or not the logout succeeds.
        MinistryIdToken.saveMinistryIdToken("")
        MinistryIdToken.saveUserLinked(false)

        WebAuthProvider.logout(auth0)
            .withScheme("com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c")
            .start(this, object : VoidCallback {
                override fun onSuccess(payload: Void?) {
                    runOnUiThread { }
                }

                override fun onFailure(error: Auth0Exception) {
                    runOnUiThread { }
                }
            })
    }

    private fun goBackOneScreen() {
        val back = Intent(this, SignInActivity::class.java)
        startActivity(back)
        finish()
    }
}
