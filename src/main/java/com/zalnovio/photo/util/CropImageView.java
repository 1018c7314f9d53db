/*
 * Fits a picture into the view, lays a draggable crop frame over it and cuts the framed pixels out
 * of the source bitmap. setDrawable and onSizeChanged both call place, which does nothing until
 * the view has a width; so whichever call comes last does the layout. A drag moves the frame by
 * the finger's delta, clamped to the picture's drawn bounds. getCropImage maps the frame back to
 * bitmap pixels through the inverse of the fit scale.
 */
package com.zalnovio.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted into the view with a crop frame of the given size on it; the frame is
 * moved by dragging and getCropImage() returns the picture's pixels inside it.
 */
public class CropImageView extends View {
    private Drawable drawable;
    /**
     * Requested frame size in view pixels; place shrinks it uniformly when it would not fit on the
     * fitted picture.
     */
    private int frameW, frameH;
    private final Rect frame = new Rect();
    private final Paint paint = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setDrawable(Drawable drawable, int frameW, int frameH) {
        this.drawable = drawable;
        this.frameW = frameW;
        this.frameH = frameH;
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // fits the picture into the view and centres the frame on it, shrunk to fit if needed
    private void place() {
        if (drawable == null || getWidth() == 0) {
            return;
        }
        // Uniform fit scale: a 1000x2000 picture in a 500x500 view gives min(0.5, 0.25) = 0.25, so
        // it is drawn 250x500, centred.
        float s = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        int w = (int) (drawable.getIntrinsicWidth() * s), h = (int) (drawable.getIntrinsicHeight() * s);
        drawable.setBounds((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The factor is capped at 1, so the frame is only ever shrunk: a 295x413 frame over that
        // 250x500 picture gets f = 250/295 ≈ 0.847 and ends up roughly 250x350.
        float f = Math.min(1, Math.min(w / (float) frameW, h / (float) frameH));
        int fw = (int) (frameW * f), fh = (int) (frameH * f);
        frame.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
            canvas.drawRect(frame, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && drawable != null) {
            Rect b = drawable.getBounds();
            // Clamps the move so that the frame's left edge stays at or right of b.left and its
            // right edge at or left of b.right; the same holds vertically below.
            int dx = Math.max(b.left - frame.left, Math.min(b.right - frame.right, (int) (event.getX() - lastX)));
            int dy = Math.max(b.top - frame.top, Math.min(b.bottom - frame.bottom, (int) (event.getY() - lastY)));
            frame.offset(dx, dy);
            invalidate();
        }
        // Stored on every event, ACTION_DOWN included, so a drag's first move is measured from the
        // touch point rather than from where the last drag ended.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public Bitmap getCropImage() {
        // Requires a BitmapDrawable; s maps view pixels back to bitmap pixels, for example 1000 /
        // 250 = 4 in the example above.
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        Rect b = drawable.getBounds();
        float s = src.getWidth() / (float) b.width();
        int x = (int) ((frame.left - b.left) * s), y = (int) ((frame.top - b.top) * s);
        // The size is capped at what remains of the bitmap past x and y, so rounding cannot read
        // beyond its edges.
        return Bitmap.createBitmap(src, x, y, Math.min(src.getWidth() - x, (int) (frame.width() * s)), Math.min(src.getHeight() - y, (int) (frame.height() * s)));
    }
}
