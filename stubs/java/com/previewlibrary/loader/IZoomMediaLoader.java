// Stand-in for the image preview library (ZoomPreviewPicture), which no registry serves.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

/** The app's image loader, which the viewer calls to show each image. */
public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
