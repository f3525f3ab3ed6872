/*
 * Stand-in for the gallery picker's ImageLoader (com.tseng.pickgallery), which no registry
 * serves: the caller's image loading, which the stand-in GalleryPickActivity uses for its grid.
 */
package com.tseng.pickgallery.inter;

import android.app.Activity;
import android.content.Context;

import com.tseng.pickgallery.widget.GalleryImageView;

public interface ImageLoader {
    /** shows the image file at path in imageView, a cell of width x height pixels */
    void displayImage(Activity activity, Context context, String path, GalleryImageView imageView,
                      int width, int height);

    /** called when the picker closes */
    void clearMemoryCache();
}
