/*
 * Moves and scales the picture by building up one matrix from touch gestures, applied through
 * ScaleType.MATRIX. Each event averages all pointers into a centre and, when there are at least
 * two, measures the distance between the first two. A move whose pointer count matches the
 * previous event translates by the shift of the centre and scales about the centre by the ratio of
 * the distances. Touches are ignored while editing is off, and getImageBitmap needs a
 * BitmapDrawable.
 */
package com.zalnovio.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view whose picture can be dragged with one finger and scaled with two while editable.
 */
public class MyImageView extends ImageView {
    private boolean is_Editable = true;
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastDist;
    private int pointers;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setis_Editable(boolean editable) {
        is_Editable = editable;
    }

    public Bitmap getImageBitmap() {
        return ((BitmapDrawable) getDrawable()).getBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!is_Editable) {
            return false;
        }
        int n = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < n; i++) {
            x += event.getX(i) / n;
            y += event.getY(i) / n;
        }
        float dist = n > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        // move by the shift of the fingers' centre, scale by the change of their distance
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == n) {
            matrix.postTranslate(x - lastX, y - lastY);
            // Guards the ratio against a previous distance of zero.
            if (n > 1 && lastDist > 0) {
                matrix.postScale(dist / lastDist, dist / lastDist, x, y);
            }
            setImageMatrix(matrix);
        }
        // After a finger lifts, the stored count is 0, so the next move (made with one finger
        // fewer) is skipped and the picture does not jump to the new centre.
        pointers = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : n;
        lastX = x;
        lastY = y;
        lastDist = dist;
        return true;
    }
}
