/*
 * Bitmap helpers: rendering a laid-out view into a new bitmap, reading the default display size,
 * and decoding an image file shrunk toward a requested size. createBitmap reads only the image
 * bounds first, then picks a sample size from them for the real decode.
 */
package com.zalnovio.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

public class BitmapUtils {
    public static Bitmap createViewBitmap(View v,Context context) {
        // The view must already have a nonzero width and height, or Bitmap.createBitmap throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
    public static   int getScreenWith(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return  wm.getDefaultDisplay().getWidth();
    }
    public static   int  getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return  wm.getDefaultDisplay().getHeight();
    }

    public static Bitmap createBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bmp = null;
        try {
            //Bitmap对象的属性操作类
            BitmapFactory.Options options = new BitmapFactory.Options();
            //inJustDecodeBounds = true传入一个空的Bitmap , 但是能获取到Options参数 , null
            //inJustDecodeBounds = false 此时能查看 bitmap参数为新的，但是options同样可以查看书香
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path,options);
            //获得图片的宽高
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // An image that fits within the request on both axes is decoded at full size with no
            // options.
            if(imageWidth <= reqWidth && imageHeight <= reqHeight){
                return BitmapFactory.decodeFile(path);
            }

            //宽或者高的最小像素 最小结果 inSampleSize 为1 代表图片原像素
            double scale = 0.0;
            // Scale is set only when both sides are at least the request; if just one side is
            // larger, scale stays 0 and the decode below uses inSampleSize 1, the full size.
            if(imageWidth >= reqWidth && imageHeight >= reqHeight){
                double widthSize = imageWidth * 1.0 / reqWidth;
                double heightSize = imageHeight * 1.0 / reqHeight;
                if (widthSize > heightSize) {
                    scale = widthSize;
                    imageHeight = (int) (imageHeight / widthSize);
                    imageWidth = reqWidth;
                } else {
                    scale = heightSize;
                    imageWidth = (int) (imageWidth / heightSize);
                    imageHeight = reqHeight;
                }
            }
            options = new BitmapFactory.Options();
            // Truncating and adding one rounds down harder: a 4000x3000 file with a 1000x1000
            // request gives widthSize 4 and heightSize 3, so scale is 4 and inSampleSize is 5.
            options.inSampleSize = (int) scale + 1;
            options.inJustDecodeBounds = false;
            options.outHeight = imageHeight;
            options.outWidth = imageWidth;
            bmp = BitmapFactory.decodeFile(path,options);
        }catch (Exception e){
            // decoding failed, null is returned
        }
        // Null if any step threw; a decode that simply fails can also yield null.
        return bmp;
    }
}
