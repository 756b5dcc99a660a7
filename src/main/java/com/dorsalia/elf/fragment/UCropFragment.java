/*
 * Hosts a uCrop crop view that loads an image, lets the user frame it and saves the cropped
 * result. onCreate reads crop options from the intent given to the one-argument constructor and
 * applies them to the gesture image view and the overlay. It dereferences both views, so initViews
 * must have bound them by then. cropFile loads a local file with an output path in the cache
 * directory and sets the cropping flag. cropWithCallback saves the crop with the chosen format and
 * quality and passes the result to a CropResultCallback. Image transform events go to a
 * CropStateListener created with this fragment.
 */
package com.dorsalia.elf.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.takephoto.GestureCropImageView;
import com.dorsalia.takephoto.OverlayView;
import com.dorsalia.takephoto.UCropView;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;

import app.ui.listeners.BitmapResource;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.TimeUtils;
import app.ui.listeners.ResultCallback;
import app.ui.listeners.CropStateListener;
import app.ui.listeners.CropResultCallback;
import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.TransformImageListener;
import app.ui.listeners.ViewFinder;

/**
 * 图片编辑控制类
 */
public class UCropFragment extends ActivityContext
{
    /**
     * Used whenever the intent carries no compression format name, and as the starting value of
     * mCompressFormat.
     */
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    /**
     * Starts at 100 and is replaced in onCreate by the CompressionQuality extra, whose default is
     * also 100.
     */
    private int mCompressQuality = 100;
    /**
     * Set to true in cropFile, read through isCropping and cleared through resetCropping.
     */
    private boolean cropping = false;
    /**
     * Created when the fragment is constructed and attached to the gesture view in initViews.
     */
    private TransformImageListener mImageListener = new CropStateListener(this);

    private Intent intent;

    public static UCropView getUCropView(UCropFragment fragment)
    {
        return fragment.mUCropView;
    }

    public static GestureCropImageView getGestureCropImageView(UCropFragment fragment)
    {
        return fragment.mGestureCropImageView;
    }

    public static boolean isCropping(UCropFragment fragment)
    {
        return fragment.cropping;
    }

    /**
     * Always returns false, the value it has just stored.
     */
    public static boolean resetCropping(UCropFragment fragment)
    {
        fragment.cropping = false;
        return false;
    }

    /**
     * Kept for reflective creation. With this constructor intent stays null.
     */
    @Keep
    public UCropFragment()
    {

    }

    /**
     * Only this constructor supplies the intent. With the no-arg constructor, intent stays null
     * and onCreate configures nothing.
     */
    public UCropFragment(final Intent intent)
    {
        this.intent = intent;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_urop);
        if (intent != null)
        {
            final Intent intent = this.intent;
            final Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
            final Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            // Both URIs are required for any option to be applied. If either one is missing, only
            // the rotate and scale switches below run.
            if (inputUri != null && outputUri != null)
            {
                final String compressionFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
                Bitmap.CompressFormat compressFormat = null;
                if (!TextUtils.isEmpty(compressionFormatName))
                {
                    // valueOf matches an enum constant name exactly, for example "PNG". A name
                    // that matches no CompressFormat constant makes it throw
                    // IllegalArgumentException.
                    compressFormat = Bitmap.CompressFormat.valueOf(compressionFormatName);
                }

                this.mCompressFormat = (compressFormat == null) ? UCropFragment.DEFAULT_COMPRESS_FORMAT : compressFormat;
                this.mCompressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 100);
                mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
                mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0f));
                mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));
                mOverlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
                mOverlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", -1));
                mOverlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));
                mOverlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
                mOverlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", this.getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_frame)));
                mOverlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", this.getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_frame_stoke_width)));
                mOverlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
                mOverlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
                mOverlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
                mOverlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", this.getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_grid)));
                mOverlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", this.getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width)));
                // Explicit X and Y both above zero win, so 16 and 9 give 1.777…. Failing that, the
                // option at the default index is used if the index is below the list size.
                // Otherwise the ratio is 0.0f.
                final float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0.0f);
                final float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0.0f);
                final int aspectRatioSelectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
                final ArrayList<AspectRatio> list = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");
                if (aspectRatioX > 0.0f && aspectRatioY > 0.0f)
                {
                    mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
                }
                else if (list != null && aspectRatioSelectedByDefault < list.size())
                {
                    // Example: with three options and a default index of 1, the ratio is the
                    // second option's X divided by its Y.
                    mGestureCropImageView.setTargetAspectRatio(list.get(aspectRatioSelectedByDefault).getAspectRatioX() / list.get(aspectRatioSelectedByDefault).getAspectRatioY());
                }
                else
                {
                    mGestureCropImageView.setTargetAspectRatio(0.0f);
                }
                final int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
                final int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);
                // A limit is applied only when both sizes are positive. If either is 0 or missing,
                // the view keeps its current limits.
                if (maxSizeX > 0 && maxSizeY > 0)
                {
                    mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
                    mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
                }
                // If the image cannot be loaded, the host Activity is finished instead of showing
                // an empty crop view.
                try
                {
                    mGestureCropImageView.setImageUri(inputUri, outputUri);
                }
                catch (Exception e)
                {
                    ((Activity) getBaseContext()).finish();

                }
            }
            // Runs whenever an intent exists, even without URIs: rotation is turned off and pinch
            // scaling stays on.
            mGestureCropImageView.setRotateEnabled(false);
            mGestureCropImageView.setScaleEnabled(true);
        }
    }

    @Override
    protected final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void initViews(ViewFinder viewFinder)
    {
        super.initViews(viewFinder);
        //加载裁剪控件
        mUCropView = (UCropView) viewFinder.findViewById(R.id.ucrop);

        // The crop image view and the overlay both come from the UCropView, so they belong to the
        // same crop widget.
        mGestureCropImageView = mUCropView.getCropImageView();
        mOverlayView = mUCropView.getOverlayView();
        mGestureCropImageView.setTransformImageListener(mImageListener);
    }


    public final void cropFile(BitmapResource source)
    {
        // Example: a source at /sdcard/a.png gives a name of TimeUtils.now() followed by ".png",
        // so the output keeps the source's extension.
        String name = source.file.getPath();
        // The output name is TimeUtils.now() plus the extension of the source path, placed in the
        // cache directory.
        String fileName = TimeUtils.now() + "." + ImageFileUtils.getExtension(name);
        //获取并加载本地的照片信息
        Uri inputUri = Uri.fromFile(source.file);
        Uri outputUri = Uri.fromFile(new File(CacheDirProvider.getCacheDir(), fileName));
        //启动进度显示,方便用户感知
        showLoading();
        try
        {
            //记录状态
            cropping = true;
            mGestureCropImageView.setImageUri(inputUri, outputUri);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Crop image with provided parameters.
     *
     * @param receiver - receives the crop result.
     */
    public final void cropWithCallback(final ResultCallback<BitmapResource> receiver)
    {
        // Uses the format and quality from onCreate, or JPEG and 100 when the intent gave none or
        // no intent was supplied.
        this.mGestureCropImageView.cropAndSaveImage(this.mCompressFormat, this.mCompressQuality, new CropResultCallback(this, receiver));
    }

    /**
     * Set cropped image aspect ratio.
     *
     * @param targetAspectRatio - width / height
     */
    public final void setAspectRatio(final float targetAspectRatio)
    {
        this.mGestureCropImageView.setTargetAspectRatio(targetAspectRatio);
        // Fits the image to the new crop bounds right after the ratio changes, so the image still
        // covers the resized frame.
        this.mGestureCropImageView.setImageToWrapCropBounds();
    }
}
