package com.norrevex.fmskit.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** The MIME type for a file name's extension, or null when unknown. */
    public static String getMimeType(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Drops script and style elements and event-handler attributes from form content. */
    public static String sanitizeHtmlTags(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)\\son\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
    }

    /** Device pixels as CSS pixels, which a WebView scales by the density. */
    public static float dpToHtmlPx(Context context, float pixels) {
        return pixels / context.getResources().getDisplayMetrics().density;
    }
}
