/*
 * Loads images from the app's assets folder as Drawables: each method opens the asset, decodes it
 * and closes the stream in a finally block. Failures are printed rather than thrown, so callers
 * must handle a missing image themselves.
 */
package com.norrevex.genesisapp.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AssetsReader {

    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public static Drawable getDrawableFromAssets(Context context, String path) {
        Drawable bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(path);
            bitmap = Drawable.createFromStream(inputStream, null);

        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Unlike getDrawableFromAssets, this never returns null: a missing or undecodable asset yields
     * a BitmapDrawable that wraps a null bitmap.
     */
    public static Drawable drawableFromAssetFilename(Context context, String cssBackgroundFilename) {
        AssetManager assets = context.getAssets();

        InputStream stream = null;
        Bitmap src = null;
        try {
            stream = assets.open(cssBackgroundFilename);
            src = BitmapFactory.decodeStream(stream);
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return new BitmapDrawable(context.getResources(), src);
    }
}
