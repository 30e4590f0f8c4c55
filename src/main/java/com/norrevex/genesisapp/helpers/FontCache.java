package com.norrevex.genesisapp.helpers;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's assets (fonts/NAME), each loaded once.
 */
public class FontCache {
    private static final Map<String, Typeface> cache = new HashMap<>();

    /** Null when the asset is missing or no font. */
    public static synchronized Typeface get(String name, Context context) {
        if (cache.containsKey(name)) {
            return cache.get(name);
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
        } catch (RuntimeException e) {
            typeface = null;
        }
        cache.put(name, typeface);
        return typeface;
    }
}
