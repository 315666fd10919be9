/*
 * Loads images from a URL into an ImageView through Glide, center-cropped, with or without rounded
 * corners.
 */
package com.dorvenor.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading into ImageViews. Corner radii are in dp.
 */
public class GlideUtil {

    private static final int DEFAULT_RADIUS = 8;

    /**
     * Center-cropped with round corners; animated GIFs keep playing.
     */
    public static void roundCenterCropGif(String url, ImageView imageView) {
        roundCenterCropDraw(url, imageView, DEFAULT_RADIUS);
    }

    public static void roundCenterCropDraw(String url, ImageView imageView) {
        roundCenterCropDraw(url, imageView, DEFAULT_RADIUS);
    }

    public static void roundCenterCropDraw(String url, ImageView imageView, int radius) {
        // Converts dp to px and keeps at least 1 px, as RoundedCorners rejects 0. For example, 8
        // dp at density 3 gives 24 px.
        int px = Math.max(1, Math.round(radius * imageView.getResources().getDisplayMetrics().density));
        // CenterCrop runs first, so the corners are cut on the cropped image and fall on the
        // view's corners.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(px)))
                .into(imageView);
    }

    public static void roundCenterCropNormal(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }
}
