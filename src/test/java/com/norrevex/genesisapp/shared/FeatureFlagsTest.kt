package com.norrevex.genesisapp.shared

import android.content.Intent
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.forms.FormsTestSupport
import com.norrevex.genesisapp.forms.FormsTestSupport.app
import com.norrevex.genesisapp.forms.FormsTestSupport.await
import com.norrevex.genesisapp.forms.FormsTestSupport.launch
import com.norrevex.genesisapp.forms.FormsTestSupport.server
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.navigation.MenuHelper
import mb.android.kits.kmm.shared.config.menu.Menu
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The church's feature flags from the server switch menu modules on and off. One test per
 * class: the base screen asks for the flags once per process, and RuntimeBehavior's providers are static.
 */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {

    @Before
    fun setUp() = FormsTestSupport.start()

    @After
    fun tearDown() = FormsTestSupport.stop()

    private fun studioCListed() = MenuHelper.visibleItems().any { it.menuItemType == Menu.MenuItemType.StudioC }

    @Test
    fun flagsFromTheServerSwitchMenuModules() {
        val flags = server.store().items("featureFlags").first { it.get("organizationId").asString == "org-riverside" }
            .getAsJsonObject("features")
        flags.addProperty("feature.studioc", false)
        flags.addProperty("feature.interactions", false)
        assertTrue(studioCListed()) // no stored flag: StudioC (not endpoint-driven) reads as on

        // the first screen resumed asks the server for the church's flags
        launch(GenesisWebActivity::class.java, Intent(app, GenesisWebActivity::class.java)
            .putExtra(Constants.titleParam, "Privacy").putExtra(Constants.urlParam, server.baseUrl() + "privacy"))
        await("StudioC switched off") { !RuntimeBehavior.isFeatureEnabled(FeatureFlag.STUDIOC) }
        assertFalse(studioCListed())
        assertTrue(RuntimeBehavior.isFeatureEnabled(FeatureFlag.CALENDAR))
        assertFalse(RuntimeBehavior.isFeatureEnabled(FeatureFlag.INTERACTIONS))

        // switched on again; an endpoint-driven flag the answer leaves out reads as off, the others keep their value
        flags.addProperty("feature.studioc", true)
        flags.remove("feature.calendar")
        flags.remove("feature.interactions")
        Features("org-riverside").checkFeaturesWeb()
        await("StudioC switched on") { RuntimeBehavior.isFeatureEnabled(FeatureFlag.STUDIOC) }
        assertTrue(studioCListed())
        assertFalse(RuntimeBehavior.isFeatureEnabled(FeatureFlag.CALENDAR))
        assertFalse(RuntimeBehavior.isFeatureEnabled(FeatureFlag.INTERACTIONS))
    }
}
