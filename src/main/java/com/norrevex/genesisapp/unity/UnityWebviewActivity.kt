package com.norrevex.genesisapp.unity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.models.login.User
import com.norrevex.genesisapp.services.UserSession
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Hosts the Unity web page (UnityWebviewFragment): the sign-in, or the profile edit of the signed-in
 * Unity user. The fragment finishes it, with RESULT_OK after an edit or the logout result code after
 * the account was deleted.
 */
class UnityWebviewActivity : GenesisBaseActivity() {
    enum class Screen { login, editProfile }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val screen = intent.getSerializableExtra(EXTRA_SCREEN) as? Screen ?: Screen.login
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, UnityWebviewFragment.newInstance(screen))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_SCREEN = "screen"

        /** Opens the page; for a result when a request code is given. */
        @JvmStatic
        fun start(activity: Activity, screen: Screen, requestCode: Int?) {
            val intent = Intent(activity, UnityWebviewActivity::class.java).putExtra(EXTRA_SCREEN, screen)
            if (requestCode == null) activity.startActivity(intent) else activity.startActivityForResult(intent, requestCode)
        }
    }
}

/**
 * Keeps the Unity session the page handed back (its token opens the giving, service-planning and
 * CRM swaps and the profile edit page) and its user's id; a message without a token leaves the session as it was.
 */
fun updateForLoginResponse(session: UserSession, response: UnityLoginResponse?) {
    val token = response?.session?.token ?: return
    session.unityToken = token
    response?.session?.userId?.let { session.user = (session.user ?: User()).apply { unityUserId = it } }
    session.save()
}
