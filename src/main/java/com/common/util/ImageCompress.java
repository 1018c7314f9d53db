/*
 * Loads a picked image at reduced size and saves bitmaps as JPEG files. getBitmapFormUri opens the
 * URI twice. The first pass reads only the dimensions and consumes that stream, so a second stream
 * is opened to decode with the chosen sample size.
 */
package com.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompress {

    /** Decodes the image, downsampled by powers of two to fit within 1080 x 1920. */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = ac.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // Doubling keeps the sample a power of two. Example: 4000x3000 fails at samples 1 and 2
        // (short side 3000, then 1500, is over 1080) and stops at 4, giving 1000x750. Bounds that
        // can't be read are -1, so the sample stays 1.
        while (Math.min(options.outWidth, options.outHeight) / sample > 1080
                || Math.max(options.outWidth, options.outHeight) / sample > 1920) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = ac.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Saves the bitmap as dirPath/fileName.jpg and returns that path. */
    public static String savePhoto(Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File file = new File(dirPath, fileName + ".jpg");
        // The directory must already exist. An existing file with the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
