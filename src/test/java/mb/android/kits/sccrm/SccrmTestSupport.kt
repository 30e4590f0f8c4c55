package mb.android.kits.sccrm

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.session.entities.SessionMetadataContext
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel
import mb.android.kits.sccrm.signin.viewState.LoginWithCredentialsViewState
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Shared set-up of the CRM kit tests: the stub server, the kit started as the app's start does,
 * a signed-in user, and waiting for answers.
 */
object SccrmTestSupport {
    const val LOGIN = "daniel.carter"
    const val PASSWORD = "Riverside#2024"

    lateinit var server: StubServer
    lateinit var app: Application

    /**
     * Starts the stub server, points the CRM at it and starts the kit signed out.
     */
    fun start(): Application {
        server = StubServer.start(0)
        System.setProperty("genesisapp.server.url", server.baseUrl())
        app = ApplicationProvider.getApplicationContext()
        SimpleChurchApplication.initWith(app)
        SessionMetadataContext.init()
        // The church the app's start selects (the seeded one); its CRM host is this test's server.
        SimpleChurchApplication.newHostDomain("riverside.crm.test", "riverside")
        SimpleChurchService.reloadSubdomain()
        SccrmSettings.load(app).logout()
        return app
    }

    fun stop() {
        server.stop()
        System.clearProperty("genesisapp.server.url")
    }

    /**
     * Runs the main looper (Retrofit answers and view model coroutines land there) until the
     * condition holds.
     */
    fun awaitUntil(what: String, timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Every value the live data takes from now on.
     */
    fun <T> LiveData<T>.record(): List<T> = mutableListOf<T>().also { values -> observeForever { values.add(it) } }

    /**
     * Signs in the seeded administrator through the kit's sign-in view model.
     */
    fun signIn() {
        val viewModel = SigninWithCredentialsViewModel(app)
        val states = viewModel.viewState.record()
        viewModel.login(LOGIN, PASSWORD)
        awaitUntil("sign-in") { states.any { it is LoginWithCredentialsViewState.LoginSuccess || it is LoginWithCredentialsViewState.ShowError } }
        if (states.last() !is LoginWithCredentialsViewState.LoginSuccess) fail("sign-in failed: ${states.last()}")
    }
}
