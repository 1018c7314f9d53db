/*
 * Erases a bitmap in place wherever the finger touches, and draws it unscaled at the view's
 * origin. Each touch event clears a disc of radius width/2 around the touch point, clipped to the
 * bitmap's edges, so a drag leaves a transparent trail. The bitmap must be mutable for setPixel to
 * work.
 */
package com.zalnovio.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger eraser: draws the bitmap; touched pixels within the brush width become transparent.
 */
public class PicFingerToTest extends View {
    private Bitmap bitmap;
    private int width = 20;

    public PicFingerToTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImg(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touch coordinates are used directly as bitmap pixels because the bitmap is drawn at 0,0
        // without scaling; the default width 20 gives r = 10.
        int x = (int) event.getX(), y = (int) event.getY(), r = width / 2;
        for (int px = Math.max(0, x - r); px <= Math.min(bitmap.getWidth() - 1, x + r); px++) {
            for (int py = Math.max(0, y - r); py <= Math.min(bitmap.getHeight() - 1, y + r); py++) {
                // Keeps only the points of the square that lie inside the circle: with r = 10, an
                // offset of (6,8) is inside (100 ≤ 100) and (8,8) is outside (128).
                if ((px - x) * (px - x) + (py - y) * (py - y) <= r * r) {
                    bitmap.setPixel(px, py, Color.TRANSPARENT);
                }
            }
        }
        invalidate();
        return true;
    }
}
