/*
 * Builds a crop view from an inflated layout holding a gesture-driven crop image view and an
 * overlay, then configures both. The constructor passes styled XML attributes to each child and
 * links the two through adapter listeners that receive this view. It then fills a Bundle with a
 * fixed set of crop options, wraps it in an Intent and reads every option back with a default, so
 * any key absent from the Bundle falls back to that default. The result is a 1:1 target ratio with
 * rotation off and scaling on. Both children are exposed through instance getters and matching
 * static accessors.
 */
package com.dorsalia.takephoto;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

import app.ui.listeners.CropBoundsChangeAdapter;
import app.ui.listeners.OverlayChangeAdapter;

public class UCropView extends FrameLayout {

    /**
     * Used when no compression format name is supplied, which is the case for the Bundle built in
     * the constructor.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private final GestureCropImageView mGestureCropImageView;

    private final OverlayView mViewOverlay;

    /**
     * Static counterpart of getOverlayView, returning the same overlay instance for the given
     * view.
     */
    public static OverlayView overlayOf(UCropView view) {
        return view.mViewOverlay;
    }

    /**
     * Static counterpart of getCropImageView, returning the same crop image instance.
     */
    public static GestureCropImageView cropImageOf(UCropView view) {
        return view.mGestureCropImageView;
    }

    @NonNull
    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    @NonNull
    public OverlayView getOverlayView() {
        return mViewOverlay;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public UCropView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only the XML attributes and the theme apply.
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated children directly to this FrameLayout, so the findViewById calls
        // below resolve against them; the casts fail if the layout holds other view types under
        // those ids.
        LayoutInflater.from(context).inflate(R.layout.ucrop_view, this, true);
        mGestureCropImageView = (GestureCropImageView) findViewById(R.id.image_view_crop);
        mViewOverlay = (OverlayView) findViewById(R.id.view_overlay);

        // Both children read from the same TypedArray, so recycle must come only after both have
        // processed it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ucrop_UCropView);
        mViewOverlay.processStyledAttributes(ta);
        mGestureCropImageView.processStyledAttributes(ta);
        ta.recycle();

        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeAdapter(this));
        mViewOverlay.setOverlayViewChangeListener(new OverlayChangeAdapter(this));

        // Only the keys put into this Bundle are present, so every other read below returns its
        // default value.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1);

        bundle.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
        bundle.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);
        bundle.putInt("com.yalantis.ucrop.DimmedLayerColor", -1);
        bundle.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});

        intent.putExtras(bundle);

        // Bitmap compression options
        String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
        // No compression name is put into the Bundle, so the string is null, this stays null and
        // the JPEG default is chosen; a non-empty name that matches no CompressFormat constant
        // makes valueOf throw IllegalArgumentException.
        Bitmap.CompressFormat compressFormat = null;
        if (!TextUtils.isEmpty(compressionFormatName)) {
            compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
        }
        Bitmap.CompressFormat resultFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;

        // The key is absent, so quality reads 90.
        int compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        // Crop image view options
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
        // The MaxBitmapSize read above passes 0 because its key is absent; the max scale
        // multiplier falls back to 10.
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));

        // Overlay view options
        mViewOverlay.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));

        // DimmedLayerColor was put as -1, so the stored value is read here rather than the
        // default.
        mViewOverlay.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", -1));
        mViewOverlay.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));

        // Reads false because ShowCropFrame was put into the Bundle; the true default applies only
        // when the key is absent. ShowCropGrid below reads false in the same way, and the grid row
        // and column counts default to 2.
        mViewOverlay.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
        mViewOverlay.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(R.color.ucrop_color_default_crop_frame)));
        mViewOverlay.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_frame_stoke_width)));

        mViewOverlay.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
        mViewOverlay.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
        mViewOverlay.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
        mViewOverlay.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(R.color.ucrop_color_default_crop_grid)));
        mViewOverlay.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ucrop_default_crop_grid_stoke_width)));

        // Aspect ratio options
        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);

        int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
        ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

        // Both ratio extras were put as 1, so this branch runs and the target ratio is 1 / 1 =
        // 1.0, a square crop; the list fallback is reached only when either value is 0 or
        // negative.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else if (aspectRatioList != null && aspectRatioSelectedByDefault < aspectRatioList.size()) {
            // Divides the X by the Y of the entry at the default index, which the size check above
            // keeps below the list length.
            mGestureCropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioX()
                    / aspectRatioList.get(aspectRatioSelectedByDefault).getAspectRatioY());
        } else {
            // 0 is passed when there is neither an explicit ratio nor a usable list entry.
            mGestureCropImageView.setTargetAspectRatio(0.0F);
        }

        // Result bitmap max size options
        int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
        int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

        // Limits apply only when both values are positive; with the keys absent, both read 0 and
        // the result size is left unset.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
        // Applied last, so the crop image ends up with scaling enabled and rotation disabled.
        mGestureCropImageView.setRotateEnabled(false);
        mGestureCropImageView.setScaleEnabled(true);
    }

}
