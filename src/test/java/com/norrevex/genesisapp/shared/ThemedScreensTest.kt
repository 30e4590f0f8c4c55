/*
 * Checks that screens take their colours from the church config loaded at start, using a config
 * altered before it loads. setUp gives FormsTestSupport.start a transform of the raw config JSON
 * that sets the appearance style and the primary text colour. The test then launches an image
 * viewer and the sign-in screen. It compares the toolbar title, background, back-icon tint and
 * church-name colours with that primary value or with the app's dark colour resources.
 */
package com.norrevex.genesisapp.shared

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.google.gson.JsonParser
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.forms.FormsTestSupport
import com.norrevex.genesisapp.forms.FormsTestSupport.app
import com.norrevex.genesisapp.forms.FormsTestSupport.launch
import com.norrevex.genesisapp.people.ImageViewerActivity
import com.norrevex.genesisapp.profile.SignInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screens on GenesisBaseActivity / NonTemplateBaseActivity take their colours from the loaded config. */
@RunWith(RobolectricTestRunner::class)
class ThemedScreensTest {
    /**
     * This must stay in step with the hex written into the config in setUp.
     */
    private val primary = Color.parseColor("#C62828")

    /** The seeded church's config, switched to the dark style with its own primary text colour. */
    @Before
    fun setUp() = FormsTestSupport.start { raw ->
        JsonParser.parseString(raw).asJsonObject.also {
            // Each getAsJsonObject step expects the seeded config to have this path.
            it.getAsJsonObject("data").getAsJsonObject("settings").getAsJsonObject("appearance").apply {
                // Per the asserts below, style 2 makes screens use the dark colour resources.
                addProperty("style", 2)
                getAsJsonObject("textColor").addProperty("primaryText", "#C62828")
            }
        }.toString()
    }

    @After
    fun tearDown() = FormsTestSupport.stop()

    /**
     * Toolbar draws its title in an internal TextView, found here by matching its text to the
     * title.
     */
    private fun Toolbar.titleColor(): Int =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextView>().first { it.text.toString() == title.toString() }.currentTextColor

    @Test
    fun screensTakeTheConfigsColours() {
        val viewer = launch(ImageViewerActivity::class.java,
            Intent(app, ImageViewerActivity::class.java).putExtra(ImageViewerActivity.EXTRA_IMAGE_USER_NAME, "Daniel Carter"))
        val toolbar = viewer.findViewById<Toolbar>(R.id.customToolbar)
        assertEquals("Daniel Carter", toolbar.title.toString())
        assertEquals(primary, toolbar.titleColor())
        // themed views of the dark style
        assertEquals(ContextCompat.getColor(app, R.color.backgroundColorDark),
            (viewer.findViewById<android.view.View>(R.id.mainLayout).background as ColorDrawable).color)
        // The !! fails the test if no tint was applied to the back icon.
        assertEquals(ContextCompat.getColor(app, R.color.textColorSecondaryDark),
            ImageViewCompat.getImageTintList(viewer.findViewById(R.id.imgBack))!!.defaultColor)

        // an account screen (NonTemplateBaseActivity): the church of the config in its primary text colour
        val signIn = launch(SignInActivity::class.java, Intent(app, SignInActivity::class.java))
        val churchName = signIn.findViewById<TextView>(R.id.churchName)
        assertEquals("Riverside Community Church", churchName.text.toString())
        assertEquals(primary, churchName.currentTextColor)
    }
}
