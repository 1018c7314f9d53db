/*
 * Static helpers that start a Glide image load from a URL into an ImageView. Every variant goes
 * through the private load builder, which sets the same drawable as both placeholder and error
 * image. Each variant then adds its own option: a fixed target size, no animation, or rounded
 * corners through GlideRoundTransform.
 */
package com.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.common.glide.transformer.GlideRoundTransform;

/** Loads url into the view; the drawable shows while loading and on error. */
public class GlideUtils {

    public static void showImageView(Context context, Drawable placeholder, String url, ImageView imageView) {
        load(context, placeholder, url).into(imageView);
    }

    public static void showImageView2(Context context, Drawable placeholder, String url, ImageView imageView, int width, int height) {
        // override makes Glide decode at width by height pixels instead of the view's measured
        // size.
        load(context, placeholder, url).override(width, height).into(imageView);
    }

    /** The target is a CircleImageView, which does the cropping; no cross-fade for it. */
    public static void showImageViewToCircle(Context context, Drawable placeholder, String url, ImageView imageView) {
        load(context, placeholder, url).dontAnimate().into(imageView);
    }

    public static void showImageViewToRound(Context context, Drawable placeholder, String url, ImageView imageView, int radius) {
        // A new transform is created on each call. Its radius is given in dp and turned into
        // pixels inside the transform.
        load(context, placeholder, url).transform(new GlideRoundTransform(context, radius)).into(imageView);
    }

    private static DrawableRequestBuilder<String> load(Context context, Drawable placeholder, String url) {
        return Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
    }
}
