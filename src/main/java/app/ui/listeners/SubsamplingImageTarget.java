/*
 * Displays a downloaded image file in a SubsamplingScaleImageView, scaled so the image's width
 * matches the screen's width, then clears the activity's loading state.
 */
package app.ui.listeners;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dorsalia.instrument.graphics.Size;

import java.io.File;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;

final class SubsamplingImageTarget extends SimpleTarget<File> {
    final WallpaperDetailFragment fragment;
    final SubsamplingScaleImageView subsampleView;

    SubsamplingImageTarget(WallpaperDetailFragment fragment, SubsamplingScaleImageView subsampleView) {
        this.fragment = fragment;
        this.subsampleView = subsampleView;
    }

    @Override
    public final void onResourceReady(File resource, GlideAnimation transition) {
        File file = resource;
        float scale;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth without allocating pixel memory for a possibly large
        // image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        Size size = ColorUtils.getScreenSize(fragment.getActivity());
        // For example, a 1080 px wide screen and a 2160 px wide image give 0.5, which is used as
        // both the minimum zoom and the starting zoom.
        scale = (float) size.width / options.outWidth;
        subsampleView.setMinScale(scale);
        Uri uri = Uri.fromFile(file);
        // The initial state anchors the view at the image's top-left corner with no rotation.
        subsampleView.setImage(ImageSource.uri(uri), new ImageViewState(scale, new PointF(0, 0), 0));
        fragment.activity.resetLoading();
    }
}
