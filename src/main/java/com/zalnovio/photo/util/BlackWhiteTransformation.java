/*
 * A Glide transformation that turns an image grey by replacing each pixel with a weighted mix of
 * its red, green and blue values. It returns a new bitmap sized like the source and ignores the
 * requested output size and the pool.
 */
package com.zalnovio.photo.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlackWhiteTransformation extends BitmapTransformation {
    public BlackWhiteTransformation(Context context) {
        super(context);
    }

    public BlackWhiteTransformation(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return convertToBlackWhite(toTransform);
    }

    private Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pixel = pixels[width * i + j];

                int red = ((pixel & 0x00FF0000) >> 16);
                int green = ((pixel & 0x0000FF00) >> 8);
                int blue = (pixel & 0x000000FF);

                // Weights 0.3, 0.59 and 0.11: red 200, green 100, blue 50 gives 60 + 59 + 5.5,
                // truncated to 124.
                int grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                pixels[width * i + j] = alpha | (grey << 16) | (grey << 8) | grey;
            }
        }
        // RGB_565 stores no alpha, so the opaque alpha set above has no effect and any source
        // transparency is lost.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBmp;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so every instance counts as the same
        // transformation.
        return getClass().getName();
    }
}
