/*
 * Builds a Picasso instance backed by the shared memCache and installs it as the global singleton;
 * a repeated call makes setSingletonInstance throw IllegalStateException, which is logged and not
 * rethrown.
 */
package com.norrevex.genesisapp.helpers

import com.norrevex.genesisapp.GenesisAppApplication
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso

object PicassoManager {
    val memCache = LruCache(GenesisAppApplication.getInstance())

    fun initialize() {
        val picasso = Picasso.Builder(GenesisAppApplication.getInstance())
                .memoryCache(memCache)
                .listener { _, _, _ -> }
                .build()
        try {
            Picasso.setSingletonInstance(picasso)
        } catch (e: IllegalStateException) {
            Logging.logException(e)
        }
    }
}
