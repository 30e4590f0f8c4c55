package com.norrevex.genesisapp.utils

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import io.objectbox.query.QueryBuilder
import mb.android.kits.sccrm.SimpleChurchApplication

/**
 * The application context (the app hands its Application to the CRM kit at start).
 */
val appContext: Context
    get() = SimpleChurchApplication.context

/**
 * A string resource, formatted with formatArgs when given.
 */
fun getString(@StringRes resId: Int, vararg formatArgs: Any): String = appContext.getString(resId, *formatArgs)

/**
 * This string resource id's text, e.g. R.string.ok.getString().
 */
fun @receiver:StringRes Int.getString(): String = appContext.getString(this)

fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(appContext, resId)

/**
 * Sets a formatted string resource as the text.
 */
fun TextView.setText(@StringRes resId: Int, vararg formatArgs: Any) {
    text = context.getString(resId, *formatArgs)
}

/**
 * Runs the query once and releases it.
 */
fun <T> QueryBuilder<T>.findAndClose(): List<T> = build().use { it.find() }
