package com.dorsalia.takephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import app.ui.listeners.ImageCropper;

/**
 * The crop screen that ImageCropper starts: shows the input picture in a UCropView at the aspect
 * ratio of the extras, and on "done" writes the crop to the output Uri and answers RESULT_OK with
 * it, or result code 96 with the error. Back answers RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {
    private static final int MENU_DONE = 1;

    private GestureCropImageView mGestureCropImageView;
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    private int mCompressQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_photobox);
        Intent intent = getIntent();

        int toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", getResources().getColor(R.color.multiple_image_select_primary));
        int widgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", getResources().getColor(R.color.ucrop_color_toolbar_widget));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(intent.getIntExtra("com.yalantis.ucrop.StatusBarColor", toolbarColor));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(widgetColor);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MenuItem done = toolbar.getMenu().add(0, MENU_DONE, 0, R.string.crop_img);
        done.setIcon(R.drawable.ic_done_white);
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                cropAndSaveImage();
                return true;
            }
        });
        if (intent.getBooleanExtra("com.yalantis.ucrop.HideBottomControls", false)) {
            findViewById(R.id.wrapper_controls).setVisibility(View.GONE);
        }

        UCropView cropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = cropView.getCropImageView();
        OverlayView overlayView = cropView.getOverlayView();
        overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
        overlayView.setShowCropFrame(true);
        overlayView.setDimmedColor(0x8c000000);
        mCompressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90);

        float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0);
        float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);
        mGestureCropImageView.setTargetAspectRatio(aspectRatioX > 0 && aspectRatioY > 0 ? aspectRatioX / aspectRatioY : 0);

        Uri inputUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri outputUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (inputUri == null || outputUri == null) {
            setResultError(new NullPointerException(getString(R.string.msg_crop_failed)));
            finish();
            return;
        }
        mGestureCropImageView.setTransformImageListener(new app.ui.listeners.TransformImageListener() {
            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadFailure(@NonNull Exception e) {
                setResultError(e);
                finish();
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }

            @Override
            public void onCropFinished() {
            }
        });
        try {
            mGestureCropImageView.setImageUri(inputUri, outputUri);
        } catch (Exception e) {
            setResultError(e);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAnimations();
        }
    }

    void cropAndSaveImage() {
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY) {
                setResult(RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", resultUri)
                        .putExtra("com.yalantis.ucrop.OffsetX", offsetX)
                        .putExtra("com.yalantis.ucrop.OffsetY", offsetY));
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                setResultError(t);
                finish();
            }
        });
    }

    void setResultError(Throwable throwable) {
        setResult(ImageCropper.RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", throwable));
    }
}
