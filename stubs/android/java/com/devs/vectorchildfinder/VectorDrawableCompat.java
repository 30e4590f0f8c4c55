// Stand-in for VectorChildFinder's VectorDrawableCompat (see VectorChildFinder.java): only the path
// handle whose fill colour the app sets.
package com.devs.vectorchildfinder;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

public class VectorDrawableCompat {
    public static class VFullPath {
        private final ImageView imageView;
        private int fillColor;

        VFullPath(ImageView imageView) {
            this.imageView = imageView;
        }

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(fillColor));
        }
    }
}
