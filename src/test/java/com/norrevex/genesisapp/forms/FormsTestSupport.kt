package com.norrevex.genesisapp.forms

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.JsonObject
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.store
import com.norrevex.genesisapp.pages.PagesTestSupport
import com.norrevex.genesisapp.services.MinistryOneService
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mb.android.kits.kmm.shared.config.ConfigHelper
import mb.android.kits.sccrm.SccrmTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Set-up of the giving, events and contact screen tests: the stub server, the church's config as
 * the launcher stores it (optionally edited), a form's page fetched and posted as its WebView would.
 */
object FormsTestSupport {
    lateinit var app: Application
    val server get() = SccrmTestSupport.server

    /** Starts signed out; [editConfig] may change the config's JSON before it is stored. */
    fun start(editConfig: (String) -> String = { it }) {
        app = SccrmTestSupport.start()
        val raw = runBlocking { MinistryOneService.getProjectConfig(app.getString(R.string.church_project_id)) }
        ConfigHelper().getConfig(editConfig(raw))!!.store()
        Config.loadProjectConfig()
    }

    fun stop() = SccrmTestSupport.stop()

    /** Runs the main looper, letting its clock move on, until the condition holds. */
    fun await(what: String, timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    fun <A : Activity> launch(activity: Class<A>, pageId: String): A =
        Robolectric.buildActivity(activity, Intent(app, activity).putExtra("pageId", pageId)).setup().get()

    fun <A : Activity> launch(activity: Class<A>, intent: Intent): A = Robolectric.buildActivity(activity, intent).setup().get()

    /** The pages of the module's pager that have a view, in the order they were made. */
    fun FragmentActivity.pages(): List<Fragment> =
        supportFragmentManager.findFragmentById(R.id.frameContainer)!!.childFragmentManager.fragments.filter { it.view != null }

    /** The URL the form fragment's web view loaded, once it has. */
    fun loadedUrl(form: Fragment): String {
        val webView = form.requireView().findViewById<WebView>(R.id.formWebview)
        await("the form page") { shadowOf(webView).lastLoadedUrl != null }
        return shadowOf(webView).lastLoadedUrl
    }

    fun get(url: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        (if (responseCode < 400) inputStream else errorStream).bufferedReader().readText().also { disconnect() }
    }

    /** Posts the answers to the page, as its form's submit button does; the status and the page answered. */
    fun post(url: String, answers: Map<String, String>): Pair<Int, String> = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { out ->
            out.write(answers.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        val body = (if (responseCode < 400) inputStream else errorStream).bufferedReader().readText()
        (responseCode to body).also { disconnect() }
    }

    /** What the done page's script does: androidInterface.formCompleted(); the dialog it shows. */
    fun completeForm(form: Fragment): MaterialDialog {
        val webView = form.requireView().findViewById<WebView>(R.id.formWebview)
        (shadowOf(webView).getJavascriptInterface("androidInterface") as FormFragment.JsInterface).formCompleted()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Submitted!", dialog.titleView.text.toString())
        return dialog
    }

    fun MaterialDialog.ok() {
        getActionButton(DialogAction.NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun submissions(formId: String): List<JsonObject> = server.store().items("fmsSubmissions").filter { it.get("formId").asString == formId }

    /** The texts of the visible text views under the view, in layout order. */
    fun texts(view: View): List<String> = PagesTestSupport.texts(view)

    /** Lays the list out (Robolectric's window has no size of its own) and gives its rows. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun rowTexts(list: RecyclerView): List<String> = rows(list).map { texts(it).joinToString(" ") }
}
