/*
 * Bitmap helpers: rotating with a matrix, rendering a view into a bitmap, and shrinking a bitmap
 * until its PNG encoding fits a size limit.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The true flag makes the transform filter pixels. The result is sized to the rotated
        // bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Draws the view into a width x height bitmap. */
    public static Bitmap convertViewToBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The view draws with its current layout, and anything outside width by height is cut off.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Scales the bitmap down until its PNG encoding is at most maxKb kilobytes. */
    public static Bitmap compressBitmap(Bitmap bitmap, double maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value, so only shrinking the pixel size can lower the byte
        // count.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The loop also stops once the bitmap is 1x1, even if the limit is still exceeded.
        while (out.size() / 1024.0 > maxKb && (bitmap.getWidth() > 1 || bitmap.getHeight() > 1)) {
            // The scale comes from the byte ratio, capped at 0.9 so each pass shrinks by at least
            // 10 percent. Example: 400 KB against maxKb 100 gives sqrt(0.25) = 0.5, so 1000x800
            // becomes 500x400.
            double scale = Math.min(0.9, Math.sqrt(maxKb * 1024 / out.size()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
