package com.norrevex.genesisapp.interactions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MockConfig
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.services.MinistryOneService
import kotlinx.coroutines.runBlocking
import mb.android.kits.sccrm.SccrmTestSupport
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.session.GetMetaDataProvider
import mb.android.kits.sccrm.session.entities.InteractionTypes
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * Shared set-up of the interactions, mass contact and calendar tests: the stub server, the
 * church's config from it, the seeded administrator Daniel Carter (uid 101) signed in to the CRM
 * with his permissions and interaction types loaded; and helpers to wait for and read screens.
 */
object AreaTestSupport {
    val server: StubServer get() = SccrmTestSupport.server

    fun start(signIn: Boolean = true) {
        SccrmTestSupport.start()
        MockConfig.mockConfig = runBlocking { MinistryOneService.getProjectConfig("riverside") }
        Config.loadProjectConfig()
        if (!signIn) return
        SccrmTestSupport.signIn()
        var loaded = false
        GetMetaDataProvider().requestData { if (it !is CallState.Loading) loaded = true }
        awaitUntil("the session's interaction types") { loaded && InteractionTypes.log.isNotEmpty() }
    }

    fun stop() {
        SccrmTestSupport.stop()
        MockConfig.mockConfig = null
    }

    fun interaction(id: Long): JsonObject = server.store().need("interactions", "id", id, "Interaction")

    /** Runs the main looper (Retrofit answers, paging and view models land there) until the condition holds. */
    fun awaitUntil(what: String, condition: () -> Boolean) = PagesTestSupport.awaitUntil(what, condition = condition)

    /** The texts of every visible TextView under [view]; a list's rows laid out first; the row showing a text. */
    fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    fun listTexts(list: RecyclerView, height: Int = 20_000): List<String> = PagesTestSupport.listTexts(list, height)

    fun rowWith(list: RecyclerView, text: String): View = PagesTestSupport.rowWith(list, text)

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits for the toast; on a timeout says which toast there was and the last requests. */
    fun awaitToast(text: String) {
        try {
            awaitUntil("the toast \"$text\"") { lastToast() == text }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}; last toast: ${lastToast()}; last requests: ${server.store().requests().takeLast(3)}")
        }
    }
}
