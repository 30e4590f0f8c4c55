/*
 * Wraps HtmlCompat.fromHtml, first turning a null string into empty text.
 */
package com.norrevex.fmskit.utils;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public final class CompatUtils {
    private CompatUtils() {
    }

    public static Spanned fromHtml(String html, int flags) {
        return HtmlCompat.fromHtml(html == null ? "" : html, flags);
    }
}
