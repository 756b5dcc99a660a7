/*
 * Receives the decoded wallpaper bitmap from the image loader, puts it in the full-size view and
 * clears the hosting activity's loading state.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class WallpaperImageTarget extends SimpleTarget {
    final WallpaperDetailFragment fragment;
    final ImageView imageView;

    WallpaperImageTarget(WallpaperDetailFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        // The request is built with asBitmap, so the untyped resource is always a Bitmap here.
        Bitmap bitmap = (Bitmap) resource;
        imageView.setImageBitmap(bitmap);
        fragment.activity.resetLoading();
    }
}
