/*
 * Lets the preview library load each image with Glide, straight into the given view, with no
 * placeholder or size override.
 */
package com.common.preimgloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.loader.IZoomMediaLoader;

/** Loads the preview viewer's images with Glide. */
public class ImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
