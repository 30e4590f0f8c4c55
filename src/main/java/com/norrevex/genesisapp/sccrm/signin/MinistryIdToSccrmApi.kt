/*
 * Turns the token handed over by the web sign-in step into the next screen. onCreate shows a blank
 * layout and calls checkForMinistryId, which first tries to fetch a ministry id and save its
 * analytics token. Whether that fetch succeeds or fails, it then calls handleIntent, which sends
 * the same token to loginWithAuth0Token. A linked account opens the success screen with a
 * PermissionsContainer, and any other result opens the username-and-password linking screen. With
 * no usable token, it goes back to WebMinistryId.
 */
package com.norrevex.genesisapp.sccrm.signin

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log

import com.auth0.android.Auth0
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.NorreVexAnalytics
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity

import java.io.IOException

import mb.android.kits.ministryid.MinistryIdApi
import mb.android.kits.ministryid.activities.LinkUsingUsernameAndPassword
import mb.android.kits.ministryid.network.MinistryId
import mb.android.kits.ministryid.network.response.LoginWithAuth0TokenResponse
import mb.android.kits.sccrm.signin.entities.PermissionsContainer

import okhttp3.Call
import okhttp3.Response

/**
 * This class is loaded at the end of the ministry id login flow to call SCCRM API and load the next screen.
 */
class MinistryIdToSccrmApi: NonTemplateBaseActivity() {
    companion object {
        /**
         * Intent extra holding the token string; both checkForMinistryId and handleIntent read it.
         */
        const val INTENT_SUCCESSFUL_WEB_MINISTRY_ID = "INTENT_SUCCESSFUL_WEB_MINISTRY_ID"
        const val INTENT_INITIAL_LOAD_WEB_MINISTRY_ID = "INTENT_INITIAL_LOAD_WEB_MINISTRY_ID"
    }
    private lateinit var auth0: Auth0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is blank because this activity only waits on network calls and then routes
        // onward.
        setContentView(R.layout.activity_blank)
        checkForMinistryId()
    }

    // delegate time while to parse ministry id to ensure analytics are in place
    private fun checkForMinistryId() {
        val strFirebaseUserToken = intent.getStringExtra(INTENT_SUCCESSFUL_WEB_MINISTRY_ID)
        // Null, empty and whitespace-only tokens all count as absent and skip straight to
        // handleIntent.
        if (!KitUtils.isNullOrEmptyOrWhitespace(strFirebaseUserToken)) {
            val ministryId = MinistryId()
            // Both callbacks end in handleIntent, so the login step runs whether the ministry id
            // lookup fails or succeeds; the analytics token is saved only on a response.
            ministryId.getMinistryId(strFirebaseUserToken!!, object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logging.logException(e)
                    handleIntent()
                }

                override fun onResponse(call: Call, response: Response) {
                    // save mbAnalytics account linking token
                    NorreVexAnalytics.saveUserAnalytics(token = MinistryId().getToken(response))
                    handleIntent()
                }
            })
        } else {
            handleIntent()
        }
    }
    private fun handleIntent() {
        val strFirebaseUserToken = intent.getStringExtra(INTENT_SUCCESSFUL_WEB_MINISTRY_ID)

        // This repeats the check made in checkForMinistryId, so the branch taken here matches the
        // one taken there.
        if(!KitUtils.isNullOrEmptyOrWhitespace(strFirebaseUserToken)) {
            MinistryIdApi.loginWithAuth0Token(strFirebaseUserToken!!).enqueue(object : retrofit2.Callback<LoginWithAuth0TokenResponse> {
                override fun onFailure(call: retrofit2.Call<LoginWithAuth0TokenResponse>, t: Throwable) {
                    Log.v("retrofit", "call failed")
                    accountNotLinked()
                }
                override fun onResponse(
                    call: retrofit2.Call<LoginWithAuth0TokenResponse>,
                    response: retrofit2.Response<LoginWithAuth0TokenResponse>
                ) {
                    val loginWithAuth0Response = response.body()
                    // A null body (which Retrofit returns for non-2xx responses), success false or
                    // userLinked false all lead to the linking screen.
                    if (loginWithAuth0Response != null && loginWithAuth0Response.success && loginWithAuth0Response.data.userLinked) {
                        accountLinkedSuccess(loginWithAuth0ResponseToMinIdPermissionContainer(loginWithAuth0Response.data))
                    } else {
                        accountNotLinked()
                    }
                }
            })
        } else {
            // Without a token the user goes back to the web sign-in screen, with the
            // logout-completed flag set.
            var intent = Intent(
                this,
                WebMinistryId::class.java
            ).apply {
                putExtra("INTENT_LOGOUT_COMPLETED", true)
            }
            startActivity(intent)
            // Zero enter and exit animations make the switch instant.
            overridePendingTransition(0, 0)
            finish()
        }

    }
    private fun accountNotLinked() {
        val nextIntent = Intent(this, LinkUsingUsernameAndPassword::class.java)
        // The linking screen gets class names, not intents, for the screens to open after failure
        // and after success.
        nextIntent.putExtra("INTENT_LOAD_ACTIVITY_FAILURE", SignInActivity::class.java.name)
        nextIntent.putExtra("INTENT_LOAD_ACTIVITY_SUCCESS", MinistryIdAcountsSuccessfullyLinked::class.java.name)
        startActivity(nextIntent)
        finish()
    }
    private fun loginWithAuth0ResponseToMinIdPermissionContainer(loginWithAuth0Response: LoginWithAuth0TokenResponse.Data): PermissionsContainer {
        // Fields are passed by position, so this order must match the PermissionsContainer
        // constructor's parameter order.
        val permContainer = PermissionsContainer(
            loginWithAuth0Response.fname,
            loginWithAuth0Response.lname,
            loginWithAuth0Response.uid,
            loginWithAuth0Response.session_id,
            loginWithAuth0Response.org_name,
            loginWithAuth0Response.isAdmin
        )
        return permContainer
    }
    private fun accountLinkedSuccess(permContainer: PermissionsContainer) {
        var nextIntent = Intent(
            this,
            MinistryIdAcountsSuccessfullyLinked::class.java
        ).apply {
            // The cast picks the Parcelable overload of putExtra; it throws if
            // PermissionsContainer does not implement Parcelable.
            putExtra("INTENT_PERMS", permContainer as Parcelable)
            putExtra("INTENT_BLANK_UI", true)
            // NO_HISTORY keeps the success screen off the back stack once the user leaves it.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        startActivity(nextIntent)
        overridePendingTransition(0,0)

        // Finishing removes this routing activity, so Back never returns to the blank screen.
        finish()
    }
}
