/*
 * Exposes Kotlin's null-or-empty string check to Java callers as one static method.
 */
package com.norrevex.genesisapp.helpers

object TextUtils {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
