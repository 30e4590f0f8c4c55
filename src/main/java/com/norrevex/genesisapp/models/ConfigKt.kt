/*
 * Top-level helpers that persist the raw project config JSON and the current menu page id in two
 * private SharedPreferences files. store() writes the raw JSON and then has Config reparse it.
 * Clearing writes an empty string, which every reader here treats as no saved config. Both menu
 * setters write with commit(). authTokenForFMS builds an authorization value from the environment
 * token and the config's FMS user id.
 */
@file:JvmName("ConfigKt")

package com.norrevex.genesisapp.models

import android.content.Context
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import java.util.Locale
import mb.android.kits.kmm.shared.config.ProjectConfig
import mb.android.kits.kmm.shared.config.hasContentTypeByPageId
import mb.android.kits.kmm.shared.config.pages.ContentType

private const val PREF_PROJECT_CONFIG = "com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c.projectconfig"
private const val KEY_RAW_CONFIG = "RAW_CONFIG"

/**
 * A missing file entry or key yields an empty string through the default and orEmpty, never null.
 */
internal fun getSharedPrefsConfigString(): String = GenesisAppApplication.getInstance()
    .getSharedPreferences(PREF_PROJECT_CONFIG, Context.MODE_PRIVATE)
    ?.getString(KEY_RAW_CONFIG, "")
    .orEmpty()

fun hasSavedProjectConfig() = getSharedPrefsConfigString().isNotEmpty()

private const val PREF_MENU_STATE = "com.norrevex.ministryone0e7d5cb7b50740c894a980a469568f0c.menustate"
private const val KEY_CURRENT_MODULE = "KEY_CURRENT_MODULE"
private const val KEY_CURRENT_MENU_ITEM = "KEY_CURRENT_MENU_ITEM"

/**
 * Writes with commit(), which blocks until the write is saved, exactly as setCurrentMenuId does.
 */
fun setCurrentMenuIdAsync(pageId: String) {
    val editor = GenesisAppApplication.getInstance()
        .getSharedPreferences(PREF_MENU_STATE, Context.MODE_PRIVATE)
        ?.edit()
        ?: return

    editor.putString(KEY_CURRENT_MENU_ITEM, pageId)
    editor.commit()
}

fun setCurrentMenuId(pageId: String) {
    val editor = GenesisAppApplication.getInstance()
        .getSharedPreferences(PREF_MENU_STATE, Context.MODE_PRIVATE)
        ?.edit()
        ?: return

    editor.putString(KEY_CURRENT_MENU_ITEM, pageId)
    editor.commit()
}

/**
 * Returns an empty string until a page id is stored; Config.currentMenuItem then falls back to the
 * first visible item.
 */
val currentMenuId: String
    get() = GenesisAppApplication.getInstance()
        .getSharedPreferences(PREF_MENU_STATE, Context.MODE_PRIVATE)
        ?.getString(KEY_CURRENT_MENU_ITEM, "")
        .orEmpty()

fun ProjectConfig.store() {
    val editor = GenesisAppApplication.getInstance()
        .getSharedPreferences(PREF_PROJECT_CONFIG, Context.MODE_PRIVATE)
        ?.edit()
        ?: return

    // The write must finish before the reload below, because loadProjectConfig reads this key; a
    // mock config, if present, still takes priority over it.
    editor.putString(KEY_RAW_CONFIG, raw)
    editor.commit()

    Config.loadProjectConfig()
}

/**
 * Stores an empty string instead of removing the key; Config keeps any config already cached in
 * memory until it is reloaded.
 */
fun clearSharedPrefsProjectConfig() {
    val editor = GenesisAppApplication.getInstance()
        .getSharedPreferences(PREF_PROJECT_CONFIG, Context.MODE_PRIVATE)
        ?.edit()
        ?: return

    editor.putString(KEY_RAW_CONFIG, "")
    editor.commit()
}

fun ProjectConfig.menuItemWithoutTabLayout(): Boolean {
    // The fully qualified name reads the top-level property; a plain name here would refer to the
    // local variable being declared.
    val currentMenuId = com.norrevex.genesisapp.models.currentMenuId
    if (currentMenuId.isEmpty()) return false

    // True only when the current page holds one of these four content types.
    return hasContentTypeByPageId(
        listOf(
            ContentType.Sermons::class,
            ContentType.DiscoverEvents::class,
            ContentType.DiscoverSermons::class,
            ContentType.Calendar::class
        ),
        currentMenuId
    )
}

/**
 * Gives "mb2 <fmsToken>:<fmsUserId>". Locale.US keeps the formatting independent of the device
 * locale. Reading projectConfig may trigger a load or an app reset.
 */
val authTokenForFMS: String
    get() = String.format(
        Locale.US,
        "mb2 %s:%s",
        Environment.current().fmsToken,
        Config.projectConfig.settings.app.fmsUserId
    )
