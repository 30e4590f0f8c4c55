package com.norrevex.genesisapp.models

import com.norrevex.genesisapp.GenesisAppApplication
import java.io.IOException

/**
 * A project config that takes precedence over the downloaded one (demo and test builds): the JSON
 * in the asset [ASSET_NAME] when the app ships one, or whatever is set here.
 */
object MockConfig {
    const val ASSET_NAME = "mock_config.json"

    var mockConfig: String? = null

    private var assetRead = false

    /** Reads the asset once; a config already set is kept. */
    fun initMockConfigIfNeeded() {
        if (mockConfig != null || assetRead) return
        assetRead = true
        mockConfig = try {
            GenesisAppApplication.getInstance().assets.open(ASSET_NAME).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }
}
