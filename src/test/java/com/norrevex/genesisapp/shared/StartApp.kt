package com.norrevex.genesisapp.shared

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrevex.genesisapp.pages.PagesTestSupport
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

/**
 * The README's start command (not a test: its name keeps it out of `mvn test`). It runs the app as
 * its host here runs it: the stub server, the app's Application, the host's start (process name, the
 * manifest's startup provider), its launcher; it follows the app
 * to the screen it shows, prints that screen's visible texts and writes it as a PNG
 * (system property start.png, default target/start-screen.png).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val server = StubServer.start(0)
        System.setProperty("genesisapp.server.url", server.baseUrl())
        try {
            PagesTestSupport.startHost()
            val app = ApplicationProvider.getApplicationContext<Application>()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java, launch).setup().get()

            // Follow each screen the app opens until it rests on one.
            while (true) {
                val next = awaitNextScreen(activity) ?: break
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(next.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(screen, next).setup().visible().get()
            }

            println("Screen: ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println("  $it") }
            val png = File(System.getProperty("start.png", "target/start-screen.png"))
            screenshot(activity.window.decorView, png)
            println("Screenshot: ${png.absolutePath}")
        } finally {
            server.stop()
            System.clearProperty("genesisapp.server.url")
        }
    }

    /**
     * The next screen the activity starts: the launcher gets up to 15 s for the church's config,
     * any other screen 3 s for its own calls; null when it starts none.
     */
    private fun awaitNextScreen(activity: Activity): Intent? {
        val start = System.currentTimeMillis()
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            val waited = System.currentTimeMillis() - start
            if (waited > 15_000 || (activity !is LaunchActivity && waited > 3_000)) return null
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = PagesTestSupport.texts(view).filter { it.isNotBlank() }

    private fun screenshot(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
