/*
 * Lets the user place a picked photo in a crop view, choose one of seven template thumbnails shown
 * in a horizontal strip, and save the result. onActivityCreate builds the strip, wires the crop
 * views and applies options from the launch intent. A picked image reaches onImagePicked through
 * the presenter and is loaded into cropImageView, and the save button starts cropAndSaveImage with
 * a CropResultListener. Background work runs on the executor from a system service, and results
 * come back as events through eventRegistry to handleEvent on the main thread. The static
 * accessors expose private state to code outside the class that is handed this activity.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.SideTemplate;
import com.dorsalia.takephoto.GestureCropImageView;
import com.dorsalia.takephoto.OverlayView;
import com.dorsalia.takephoto.UCropView;
import com.dorsalia.view.ProportionLayout;
import com.dorsalia.view.TitleView;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.ui.listeners.ToastUtils;
import app.ui.listeners.BitmapDecoder;
import app.ui.listeners.BitmapRecycler;
import app.ui.listeners.BitmapSaveTask;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BeautifyPresenter;
import app.ui.listeners.BeautifyPresenterArgs;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.CropResultListener;
import app.ui.listeners.Event;
import app.ui.listeners.ImageDownloadParams;
import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.TransformImageListener;
import app.ui.listeners.IoUtils;
import app.ui.listeners.PermissionCallback;
import app.ui.listeners.PermissionChecker;
import app.ui.listeners.PermissionDispatcher;
import app.ui.listeners.PermissionHandler;
import app.ui.listeners.PermissionRequest;
import app.ui.listeners.PermissionState;
import app.ui.listeners.EventBus;
import app.ui.listeners.PresenterFactory;
import app.ui.listeners.Poster;
import app.ui.listeners.ScrollRunnable;
import app.ui.listeners.ShareDialog;
import app.ui.listeners.SidePictureSaveTask;
import app.ui.listeners.TemplateClickListener;
import app.ui.listeners.TemplateLoadCallback;
import app.ui.listeners.JpegChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.ui.listeners.TimeUtils;

/**
 * The activity is its own click listener for the change and save buttons, and it is passed in both
 * argument positions of the presenter arguments built in getPresenter.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SidePictureActivity extends BaseActivity implements View.OnClickListener, PermissionHandler, PermissionCallback {
    /**
     * Fallback used by applyIntentOptions when the intent names no compression format.
     */
    private static final Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.JPEG;
    private ImageView changeButton;
    private ImageView saveButton;
    private List<SideTemplate> templates;
    private UCropView cropView;
    /**
     * Index into modelDrawables and thumbnailViews of the chosen template; onActivityCreate sets
     * it to 0.
     */
    private int selectedIndex;
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;
    private LinearLayout galleryLayout;
    private HorizontalScrollView controlScrollView;
    private PermissionRequest pendingPermissionRequest;
    private Intent launchIntent;
    private Executor executor;
    private Poster eventRegistry;
    /**
     * Recycled and set to null whenever a save result arrives in handleEvent.
     */
    private Bitmap pendingBitmap;
    private ShareDialog shareDialog;
    /**
     * Format and quality passed to cropAndSaveImage on save; applyIntentOptions may replace both
     * from intent extras.
     */
    private Bitmap.CompressFormat compressFormat = defaultCompressFormat;
    private int compressQuality = 100;
    BeautifyPresenter presenter = null;

    /**
     * Pixel width of the current source image, taken from a decode in applyIntentOptions or
     * onImagePicked; 0 means no width is known yet, and saveDrawingCache then renders nothing.
     */
    private int outputWidth = 0;
    private String lastImagePath;
    /**
     * Full-size view laid over the photo box; while clickable it takes touches before the crop
     * view underneath. Save sets it clickable and the save result clears it.
     */
    private View blockerView;
    /**
     * When non-empty, this file is deleted after each save result.
     */
    private String tempFilePath;
    private boolean isWebp;
    /**
     * Array order, not the resource names, sets each template's index, so thumbnail i shows entry
     * i and gets view id i + 1.
     */
    private Integer[] modelDrawables = {
            R.drawable.side_picture_model_1,
            R.drawable.side_picture_model_2,
            R.drawable.side_picture_model_3,
            R.drawable.side_picture_model_4,
            R.drawable.side_picture_model_7,
            R.drawable.side_picture_model_5,
            R.drawable.side_picture_model_6
    };
    private List<ImageView> thumbnailViews = null;
    /**
     * Set just before setImageUri starts a load, and cleared again if that call throws or through
     * clearCropping.
     */
    private boolean isCropping = false;
    private TransformImageListener transformListener = new TemplateLoadCallback(this);

    /**
     * Setters return the value they store so callers can use the assignment as an expression.
     */
    public static int setSelectedIndex(SidePictureActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static String setTempFilePath(SidePictureActivity activity, String path) {
        activity.tempFilePath = path;
        return path;
    }

    public static List getTemplates(SidePictureActivity activity) {
        return activity.templates;
    }

    /**
     * Posting puts the scroll on the view's message queue, so it runs after pending layout.
     * Nothing happens before onActivityCreate has assigned the scroll view.
     */
    public static void postScroll(SidePictureActivity activity, boolean toEnd) {
        if (activity.controlScrollView != null) {
            activity.controlScrollView.post(new ScrollRunnable(activity, toEnd));
        }
    }

    public static List getThumbnailViews(SidePictureActivity activity) {
        return activity.thumbnailViews;
    }

    public static OverlayView getOverlayView(SidePictureActivity activity) {
        return activity.overlayView;
    }

    public static GestureCropImageView getCropImageView(SidePictureActivity activity) {
        return activity.cropImageView;
    }

    public static Integer[] getModelDrawables(SidePictureActivity activity) {
        return activity.modelDrawables;
    }

    public static HorizontalScrollView getControlScrollView(SidePictureActivity activity) {
        return activity.controlScrollView;
    }

    public static UCropView getCropView(SidePictureActivity activity) {
        return activity.cropView;
    }

    public static View getBlockerView(SidePictureActivity activity) {
        return activity.blockerView;
    }

    public static boolean isCropping(SidePictureActivity activity) {
        return activity.isCropping;
    }

    /**
     * Always returns false, which is the value just stored.
     */
    public static boolean clearCropping(SidePictureActivity activity) {
        activity.isCropping = false;
        return false;
    }

    public static int getSelectedIndex(SidePictureActivity activity) {
        return activity.selectedIndex;
    }

    // Renders the crop view into a square bitmap of the source width and saves it as PNG
    public static void saveDrawingCache(SidePictureActivity activity) {
        activity.showLoading();
        activity.cropView.setDrawingCacheEnabled(true);
        Bitmap drawingCache = activity.cropView.getDrawingCache();
        if (drawingCache != null) {
            int width = drawingCache.getWidth();
            // With no known source width there is no target size, so no bitmap is built or saved.
            if (activity.outputWidth != 0) {
                // The same factor is used on both axes. For example, a 1080 px wide cache and an
                // outputWidth of 3240 give a scale of 3.0, so the view is drawn three times larger
                // into a 3240 by 3240 canvas.
                float scale = (float) activity.outputWidth / width;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                int size = activity.outputWidth;
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // -1 is the ARGB int with every bit set, opaque white, so any part of the square
                // that the scaled view does not cover stays white.
                canvas.drawColor(-1);
                canvas.drawBitmap(drawingCache, matrix, new Paint());
                BitmapSaveTask saveTask = new BitmapSaveTask();
                saveTask.bitmap = bitmap;
                saveTask.format = Bitmap.CompressFormat.PNG;
                // The save task reports its outcome through eventRegistry, the same poster
                // handleEvent subscribes through.
                saveTask.callback = activity.eventRegistry;
                Runnable task = saveTask.createTask(activity);
                activity.executor.execute(task);
            }
        }
    }

    public static boolean isWebp(SidePictureActivity activity) {
        return activity.isWebp;
    }

    public static String getLastImagePath(SidePictureActivity activity) {
        return activity.lastImagePath;
    }

    public static Poster getEventRegistry(SidePictureActivity activity) {
        return activity.eventRegistry;
    }

    public static Executor getExecutor(SidePictureActivity activity) {
        return activity.executor;
    }

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Presenter is created and given the saved state before the layout is inflated.
        getPresenter();
        getPresenter().onCreate(savedInstanceState);

        setContentView(R.layout.activity_side);
        launchIntent = getIntent();
        // The cast expects this service name to resolve to an Executor; all background tasks in
        // this class run on it.
        this.executor = (Executor) getSystemService("app_executor_service");
        // The poster is tied to this activity and released in onActivityDestroy.
        this.eventRegistry = EventBus.obtainPoster(this);
        int padding = ColorUtils.dpToPx(this, 12.0F);
        TitleView titleView = (TitleView) this.findViewById(R.id.titleView);
        titleView.setTitle(R.string.entry_side_image);

        ProportionLayout layout = (ProportionLayout) this.findViewById(R.id.bg_view);
        layout.setPadding(padding, padding, padding, padding);

        this.saveButton = (ImageView) this.findViewById(R.id.iv_save);
        this.changeButton = (ImageView) this.findViewById(R.id.iv_change);
        this.changeButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.galleryLayout = (LinearLayout) this.findViewById(R.id.gallery);
        this.controlScrollView = (HorizontalScrollView) this.findViewById(R.id.control);

        // The list is only created when absent, so thumbnails append to an existing list rather
        // than replacing it.
        if (this.thumbnailViews == null) {
            this.thumbnailViews = new ArrayList();
        }

        for (int index = 0; index < this.modelDrawables.length; ++index) {
            ImageView tilesImageView = new ImageView(this);
            tilesImageView.setImageResource((this.modelDrawables[index]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            tilesImageView.setLayoutParams(params);
            int tilePadding = ColorUtils.dpToPx(this, 13.33F);
            // Horizontal padding scales with density (13.33 dp), while the vertical padding is a
            // fixed 20 raw pixels.
            tilesImageView.setPadding(tilePadding, 20, tilePadding, 20);
            tilesImageView.setId(index + 1);
            tilesImageView.setOnClickListener(new TemplateClickListener(this, tilesImageView));
            this.thumbnailViews.add(tilesImageView);
            this.galleryLayout.addView(tilesImageView);
        }

        // The list is never null at this point, so the first thumbnail is always marked selected
        // to match selectedIndex 0.
        if (this.thumbnailViews != null) {
            this.thumbnailViews.get(0).setSelected(true);
            this.selectedIndex = 0;
        }

        this.cropView = (UCropView) this.findViewById(R.id.ucrop);
        this.cropImageView = this.cropView.getCropImageView();
        this.overlayView = this.cropView.getOverlayView();
        this.cropImageView.setTransformImageListener(this.transformListener);
        int logoColor = this.getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_logo);
        ((ImageView) this.findViewById(R.id.image_view_logo)).setColorFilter(logoColor, PorterDuff.Mode.SRC_ATOP);

        // Must come after cropImageView and overlayView are assigned, because it configures both
        // and may start loading an image.
        this.applyIntentOptions(this.launchIntent);
        this.cropImageView.setRotateEnabled(false);
        this.cropImageView.setScaleEnabled(true);
        // The view starts clickable, so the photo box ignores touches until something sets it
        // non-clickable.
        if (this.blockerView == null) {
            this.blockerView = new View(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.blockerView.setLayoutParams(params);
            this.blockerView.setClickable(true);
        }
        RelativeLayout thumbnailViewGroup = (RelativeLayout) this.findViewById(R.id.ucrop_photobox);
        // Added last, it is drawn above the box's other children and receives their touches first.
        thumbnailViewGroup.addView(this.blockerView);
        // One template per drawable, sized from the screen dimensions.
        this.templates = SideTemplate.createTemplates(ColorUtils.getScreenSize(this), this.modelDrawables.length);
    }

    /**
     * Delivered on the main thread, so the handler can touch views and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        switch (event.type) {
            case 33554485: // result of saving the picture
                // Turns off the drawing cache that saveDrawingCache turned on.
                this.cropView.setDrawingCacheEnabled(false);
                this.hideLoading();
                this.blockerView.setClickable(false);
                if (event.flag1) {
                    ToastUtils.make(R.string.save_success, 0).show();

                    // The dialog is built once and reused for later saves.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(this);
                        shareDialog.setType(31);
                    }
                    // obj1 is expected to be the path string of the saved file.
                    shareDialog.setImage(new File((String) event.obj1));
                    shareDialog.show();
                } else {
                    ToastUtils.make(R.string.save_fail, 0).show();
                }
                event.dispose();
                IoUtils.recycle(this.pendingBitmap);
                this.pendingBitmap = null;
                if (!TextUtils.isEmpty(tempFilePath)) {
                    BitmapRecycler.deleteFile(new File(tempFilePath));
                }
                break;
            case 33554507: // reload the image given by the launch intent
                if (event.flag1) {
                    this.applyIntentOptions(this.launchIntent);
                }
                break;
            case 33554561: // image path delivered for cropping
                if (event.flag1) {
                    this.lastImagePath = (String) event.obj1;
                    // The temporary name keeps the extension of the delivered file.
                    String fileName = TimeUtils.timestampName()  + "." + ImageFileUtils.getExtension(this.lastImagePath);
                    final Uri sourceUri = Uri.fromFile(new File(this.lastImagePath));
                    final Uri distUri = Uri.fromFile(new File(CacheDirProvider.getTempDir(), fileName));
                    this.showLoading();
                    try {
                        // Set before the load starts so code that checks isCropping sees the load
                        // in progress; reset along with the loading indicator if setImageUri
                        // throws.
                        this.isCropping = true;
                        this.cropImageView.setImageUri(sourceUri, distUri);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        this.isCropping = false;
                        this.hideLoading();
                    }
                }
                break;
        }
    }

    @Override
    protected final void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    protected final void onActivityPause() {
        super.onActivityPause();
        if (this.cropImageView != null) {
            // Stops crop image animations so none keep running while the activity is paused.
            this.cropImageView.cancelAnimations();
        }
    }

    @Override
    protected final void onActivityDestroy() {
        super.onActivityDestroy();
        getPresenter().onDestroy();
        // Releases the poster obtained in onActivityCreate.
        EventBus.release(this.eventRegistry, this);
    }

    /**
     * Acts only when the intent carries both an input and an output URI. The input is fully
     * decoded to learn its width. If that decode yields a bitmap, the extras configure the crop
     * views and the image is loaded. Otherwise the default image is downloaded into the images
     * cache directory, and the result is reported through eventRegistry.
     */
    private void applyIntentOptions(@NonNull Intent intent) {
        Uri sourceUri = intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri distUri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        if (sourceUri != null && distUri != null) {
            Bitmap decodeBitmap = BitmapDecoder.decodeUri(this, sourceUri);
            if (decodeBitmap != null) {
                this.outputWidth = decodeBitmap.getWidth();
                String compressFormatName = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
                Bitmap.CompressFormat compressFormat = null;
                if (!TextUtils.isEmpty(compressFormatName)) {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // CompressFormat constant.
                    compressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
                }
                this.compressFormat = compressFormat == null ? defaultCompressFormat : compressFormat;
                this.compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 100);
                this.cropImageView.setMaxBitmapSize(intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));
                this.cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10.0F));
                this.cropImageView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));
                this.overlayView.setFreestyleCropEnabled(intent.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop", false));
                this.overlayView.setDimmedColor(intent.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", -1));
                this.overlayView.setCircleDimmedLayer(intent.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));
                this.overlayView.setShowCropFrame(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
                this.overlayView.setCropFrameColor(intent.getIntExtra("com.yalantis.ucrop.CropFrameColor", this.getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_frame)));
                this.overlayView.setCropFrameStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth", this.getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_frame_stoke_width)));
                this.overlayView.setShowCropGrid(intent.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
                this.overlayView.setCropGridRowCount(intent.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
                this.overlayView.setCropGridColumnCount(intent.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
                this.overlayView.setCropGridColor(intent.getIntExtra("com.yalantis.ucrop.CropGridColor", this.getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_grid)));
                this.overlayView.setCropGridStrokeWidth(intent.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth", this.getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width)));
                float aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0.0F);
                float aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0.0F);
                int selectedByDefault = intent.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
                ArrayList<AspectRatio> aspectRatioList = intent.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");
                // Explicit X and Y take priority; for example 4 and 3 give a target ratio of
                // 1.333. Otherwise the preset at selectedByDefault is used if that index is inside
                // the list, and otherwise the ratio is 0.
                if (aspectRatioX > 0.0F && aspectRatioY > 0.0F) {
                    this.cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
                } else if (aspectRatioList != null && selectedByDefault < aspectRatioList.size()) {
                    this.cropImageView.setTargetAspectRatio(aspectRatioList.get(selectedByDefault).getAspectRatioX() / aspectRatioList.get(selectedByDefault).getAspectRatioY());
                } else {
                    this.cropImageView.setTargetAspectRatio(0.0F);
                }

                int maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
                int maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);
                // Result size limits apply only when both are positive; a single limit on its own
                // is ignored.
                if (maxSizeX > 0 && maxSizeY > 0) {
                    this.cropImageView.setMaxResultImageSizeX(maxSizeX);
                    this.cropImageView.setMaxResultImageSizeY(maxSizeY);
                }
                try {
                    this.cropImageView.setImageUri(sourceUri, distUri);
                } catch (Exception ex) {
                    // If the image cannot be loaded, the activity closes instead of showing an
                    // empty crop view.
                    this.finish();
                }
            } else {
                ImageDownloadParams downloadTask = new ImageDownloadParams();
                downloadTask.url = "images" + File.separator + "black_white_default_img.jpg";
                downloadTask.saveDir = CacheDirProvider.getSubDir("images").getPath();
                downloadTask.listener = this.eventRegistry;
                Runnable task = downloadTask.createTask(this);
                this.executor.execute(task);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_change) {
            // Asks the presenter to pick a single image; the result comes back in onImagePicked.
            this.getPresenter().pickImages(1);
        } else if (v.getId() == R.id.iv_save) {
            // Blocks touches on the photo while cropping and saving run; CropResultListener
            // receives the outcome.
            this.blockerView.setClickable(true);
            this.supportInvalidateOptionsMenu();
            this.cropImageView.cropAndSaveImage(this.compressFormat, this.compressQuality, new CropResultListener(this));
        }
    }

    private BeautifyPresenter getPresenter() {
        // Created once on first use and reused for the activity's lifetime.
        if (this.presenter == null) {
            this.presenter = (BeautifyPresenter) PresenterFactory.of(this).create(new BeautifyPresenterArgs(this, this));
        }

        return this.presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionState permissionState = PermissionDispatcher.parseResult(requestCode, permissions, grantResults);
        // The parsed result is matched with the request stored by checkPermission.
        PermissionDispatcher.handleResult(this.getResources(), permissionState, this.pendingPermissionRequest, this);
    }

    @Override
    public final PermissionState checkPermission(PermissionRequest request) {
        PermissionState permissionState = PermissionDispatcher.check(new PermissionChecker(this), request.permissions);
        // The request is kept only when the state is WAIT, so a later onRequestPermissionsResult
        // can resolve it.
        if (PermissionState.WAIT.equals(permissionState)) {
            this.pendingPermissionRequest = request;
        }

        return permissionState;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state before the base class saves the bundle.
        getPresenter().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onImagePickFailed(String imagePath) {

    }

    @Override
    public final void onImagePicked(ImageEvent event) {
        // Only the first picked image is used.
        String imagePath = event.images.get(0).getPath();
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapDecoder.decodeFile(imagePath, options);
            try {
                // WebP input is not loaded directly. ImageLoader decodes it into a bitmap, and
                // SidePictureSaveTask writes a .jpg copy under webp_tmp. outputWidth is not
                // updated in this branch.
                if (JpegChecker.isWebp(new FileInputStream(new File(imagePath)))) {
                    isWebp = true;
                    String savaPath = CacheDirProvider.getSubDir("webp_tmp").getPath();
                    String fileName = TimeUtils.timestampName() + ".jpg";
                    ImageLoader.with(this).load(imagePath).asBitmap().into(new SidePictureSaveTask(this, imagePath, savaPath, fileName));
                } else {
                    isWebp = false;
                    // A non-positive outWidth means the bounds decode failed, so nothing is
                    // loaded.
                    if (options.outWidth > 0) {
                        this.outputWidth = options.outWidth;
                        String fileName = TimeUtils.now() + ".png";
                        final Uri sourceUri = Uri.fromFile(new File(imagePath));
                        final Uri distUri = Uri.fromFile(new File(CacheDirProvider.getTempDir(), fileName));
                        this.showLoading();
                        try {
                            this.isCropping = true;
                            this.cropImageView.setImageUri(sourceUri, distUri);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            this.isCropping = false;
                            this.hideLoading();
                        }
                    }
                }
            } catch (FileNotFoundException ex) {
                // A missing file is only logged; no image is loaded and the UI is unchanged.
                ex.printStackTrace();
            }
        }
    }
}
