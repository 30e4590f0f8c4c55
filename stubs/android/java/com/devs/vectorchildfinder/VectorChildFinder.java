// Stand-in for VectorChildFinder (com.devs.vectorchildfinder, a JitPack library the Maven registry
// doesn't serve). The real one recolours single named paths of a vector; this one puts the vector
// in the ImageView and applies a path's fill colour as a tint of the whole image.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {
    private final ImageView imageView;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        this.imageView = imageView;
        imageView.setImageResource(vectorRes);
    }

    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return new VectorDrawableCompat.VFullPath(imageView);
    }
}
