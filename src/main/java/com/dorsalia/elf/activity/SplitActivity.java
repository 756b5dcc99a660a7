/*
 * Runs an image-splitting screen: the user picks one of eight split models, the picked image is
 * shown in a crop view set up from uCrop intent extras, and divider lines for the model are drawn
 * over the crop frame. Saving crops the image. splitBitmap then cuts the finished bitmap into
 * regions for the current model and saves them one at a time. startCrop hands each region to the
 * executor, and handleEvent starts the next region only after a save event reports success. The
 * shared state is currentModel, layoutSpecs, cropQueue and savedPaths. layoutSpecs must be filled
 * in onInit before updateCropFrame runs from onLayoutReady.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.instrument.graphics.Size;
import com.dorsalia.takephoto.GestureCropImageView;
import com.dorsalia.takephoto.OverlayView;
import com.dorsalia.takephoto.UCropView;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import app.common.BaseActivity;
import app.common.SuccessClickListener;
import app.common.ModelClickListener;
import app.common.ScrollRunnable;
import app.common.TransformListener;
import app.common.CropResultCallback;
import app.common.CropLayoutSpec;
import app.common.CropItemLayout;
import app.common.CropRegion;
import app.ui.listeners.CacheDirProvider;
import app.common.SaveEvent;
import app.common.PresenterFactory;
import app.common.SaveHelper;
import app.ui.listeners.AppLogger;
import app.common.CropTask;
import app.common.BitmapUtils;
import app.ui.listeners.ColorUtils;
import app.common.FileNameUtils;
import app.ui.listeners.ViewUtils;
import app.common.ActivityView;
import app.common.TransformListenerBase;
import app.common.SplitPresenter;
import app.common.PermissionCallback;
import app.common.SplitPresenterFactory;
import app.common.PermissionRequest;
import app.common.PermissionChecker;
import app.common.PhotoSelectEvent;
import app.common.PhotoSelectCallback;
import app.common.PermissionHelper;
import app.common.PermissionResult;
import app.common.PresenterProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.ui.listeners.FileUtils;
import app.ui.listeners.ImageFileUtils;

/**
 * 图片切割UI与控制类，负责处理主要逻辑
 *
 */

public class SplitActivity extends BaseActivity implements View.OnClickListener, PermissionCallback, PhotoSelectCallback {

  /**
   * Used when the intent carries no compression format name, and as the starting value of
   * compressFormat.
   */
  private final static Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
  public static String TAG = SplitActivity.class.getSimpleName();
  /**
   * 8种模式UI界面布局
   */
  private Integer[] modelIcons =
  new Integer[]{
      R.drawable.split_model_1,
      R.drawable.split_model_2,
      R.drawable.split_model_3,
      R.drawable.split_model_4,
      R.drawable.split_model_5,
      R.drawable.split_model_6,
      R.drawable.split_model_7,
      R.drawable.split_model_8};
  /**
   * 8种模式被选中时UI界面布局
   */
  private Integer[] modelIconsClicked =
  new Integer[]{
      R.drawable.split_model_1_clicked,
      R.drawable.split_model_2_clicked,
      R.drawable.split_model_3_clicked,
      R.drawable.split_model_4_clicked,
      R.drawable.split_model_5_clicked,
      R.drawable.split_model_6_clicked,
      R.drawable.split_model_7_clicked,
      R.drawable.split_model_8_clicked};
  private RelativeLayout lineContainer;
  private LinearLayout galleryLayout;
  private UCropView ucropView;
  private GestureCropImageView cropImageView;
  private OverlayView overlayView;
  private HorizontalScrollView controlScrollView;
  /**
   * Set to true in onImageSelected before a new image is loaded. Other code reads it through
   * getSavingFlag and clears it through clearSavingFlag.
   */
  private boolean isSaving = false;
  private SplitPresenter presenter = null;
  private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
  /**
   * The starting quality is 100. onInit overwrites it with the intent extra, and onClick passes it
   * to cropAndSave.
   */
  private int compressQuality = 100;
  private List<ImageView> modelViews = null;
  /**
   * Keyed by model index 0 to 7. It is empty until onInit replaces it with the eight built specs.
   */
  private SparseArray<CropLayoutSpec> layoutSpecs;
  /**
   * Screen size read once in onInit. The crop width, the spec heights and the horizontal line gap
   * are all fractions of its width.
   */
  private Size screenSize;
  /**
   * 剪切UCrop宽度
   */
  private int cropWidth;
  /**
   * 要切割的位图
   */
  private Bitmap sourceBitmap;
  /**
   * Index shared by modelIcons, layoutSpecs and the switch statements in splitBitmap and
   * updateCropFrame. Changing it does not redraw anything by itself; refreshCropFrame re-reads it.
   */
  private int currentModel;
  /**
   * Regions still waiting to be cut and saved. The head is removed each time a region is handed to
   * startCrop.
   */
  private LinkedList<CropRegion> cropQueue;
  /**
   * 保存图片剪切输出路径相关的list
   */
  private List<String> savedPaths;
  /**
   * 保存图片剪切输出路径成功界面
   */
  private LinearLayout successLayout;
  /**
   * 保存图片剪切输出路径成功点击
   */
  private ImageView successBackground;
  /**
   * 后台执行器
   */
  private Executor executor;
  /**
   * 绑定和解绑
   */
  private SaveHelper saveHelper;
  /**
   * 监听图片编辑旋转、缩放和偏移
   */
  private TransformListenerBase transformListener = new TransformListener(this);
  /**
   * Kept only when a permission check returns WAIT, and handed back to
   * PermissionHelper.handleResult when the system reports the result.
   */
  private PermissionRequest pendingPermissionRequest;

  /**
   * Stores the model and returns the same value so the caller can chain it. The divider lines and
   * the ratio update only through refreshCropFrame.
   */
  public static int setCurrentModel(SplitActivity activity, int model) {
    activity.currentModel = model;
    return model;
  }

  public static ImageView getSuccessBackground(SplitActivity activity) {
    return activity.successBackground;
  }

  /**
   * 按当前模式把位图切成若干区域，并开始逐个保存
   */
  public static void splitBitmap(SplitActivity activity, Bitmap bitmap) {
    // A null bitmap is ignored, and the previous queue and source are left unchanged.
    if (bitmap != null) {
      activity.sourceBitmap = bitmap;
      Bitmap source = activity.sourceBitmap;
      int model = activity.currentModel;
      LinkedList<CropRegion> regions = new LinkedList<>();
      int width = source.getWidth();
      int height = source.getHeight();
      // Integer fractions of the width. For a 900-pixel-wide bitmap, half is 450, third is 300 and
      // twoThirds is 600, and thirdSquare is built from (300, 300).
      int half = width * 1 / 2;
      int third = width * 1 / 3;
      int twoThirds = width * 2 / 3;
      CropRegion thirdSquare = new CropRegion(third, third);
      // The order in which regions are added is the order in which they are cut and saved. Some
      // models pass their own top offset to CropRegion.appendRegions, which adds further regions
      // to the same list.
      switch (model) {
        case 0:
          regions.add(new CropRegion(0, 0, half, half));
          regions.add(new CropRegion(half, 0, half, half));
          break;

        case 1: {
          regions.add(new CropRegion(0, 0, height, height));
          // Each right-hand tile is a copy of thirdSquare, so moving one copy does not shift the
          // others.
          CropRegion topRight = new CropRegion(thirdSquare);
          topRight.moveTo(twoThirds, 0);
          regions.add(topRight);
          CropRegion bottomRight = new CropRegion(thirdSquare);
          bottomRight.moveTo(twoThirds, height / 2);
          regions.add(bottomRight);
          break;
        }

        case 2: {
          // The split is 56/84 of the height. For a height of 840, top is 560 and the first region
          // spans the full width above it.
          int top = height * 56 / 84;
          regions.add(new CropRegion(0, 0, width, top));
          CropRegion.appendRegions(1, top, source, regions);
          break;
        }

        case 3: {
          int top = width / 2;
          regions.add(new CropRegion(0, 0, top, top));
          regions.add(new CropRegion(top, 0, top, top));
          CropRegion.appendRegions(1, top, source, regions);
          break;
        }

        case 4: {
          int top = height * 2 / 3;
          regions.add(new CropRegion(0, 0, top, top));
          CropRegion topRight = new CropRegion(thirdSquare);
          topRight.moveTo(top, 0);
          regions.add(topRight);
          CropRegion middleRight = new CropRegion(thirdSquare);
          middleRight.moveTo(top, third);
          regions.add(middleRight);
          CropRegion.appendRegions(1, top, source, regions);
          break;
        }

        case 5: {
          int top = height / 2;
          regions.add(new CropRegion(0, 0, width, top));
          CropRegion.appendRegions(2, top, source, regions);
          break;
        }

        case 6: {
          // The offset is 42/98 of the height, so a height of 980 gives 420, while the two top
          // regions are still sized by half of the width.
          int top = height * 42 / 98;
          regions.add(new CropRegion(0, 0, half, half));
          regions.add(new CropRegion(half, 0, half, half));
          CropRegion.appendRegions(2, top, source, regions);
          break;
        }

        case 7: {
          int top = height / 2;
          regions.add(new CropRegion(0, 0, top, twoThirds));
          regions.add(new CropRegion(twoThirds, 0, third, third));
          regions.add(new CropRegion(twoThirds, third, third, third));
          CropRegion.appendRegions(2, top, source, regions);
          break;
        }

        default:
          break;
      }
      // The old queue is replaced as a whole. A model outside 0 to 7 leaves it empty, so nothing
      // is cut or saved. Only the first region starts here; handleEvent pulls the rest after each
      // successful save.
      activity.cropQueue = regions;
      if (activity.cropQueue.size() > 0) {
        activity.startCrop(activity.cropQueue.remove());
      }
    }
  }

  public static void postScroll(SplitActivity activity, boolean smooth) {
    // Skipped until bindViews has found the scroll view. Posting runs ScrollRunnable after the
    // messages already queued on that view.
    if (activity.controlScrollView != null) {
      activity.controlScrollView.post(new ScrollRunnable(activity, smooth));
    }
  }

  public static LinearLayout getSuccessLayout(SplitActivity activity) {
    return activity.successLayout;
  }

  public static Integer[] getModelIcons(SplitActivity activity) {
    return activity.modelIcons;
  }

  public static List getModelViews(SplitActivity activity) {
    return activity.modelViews;
  }

  public static Integer[] getModelIconsClicked(SplitActivity activity) {
    return activity.modelIconsClicked;
  }

  public static void refreshCropFrame(SplitActivity activity) {
    activity.updateCropFrame();
  }

  public static HorizontalScrollView getControlScrollView(SplitActivity activity) {
    return activity.controlScrollView;
  }

  public static UCropView getUcropView(SplitActivity activity) {
    return activity.ucropView;
  }

  public static GestureCropImageView getCropImageView(SplitActivity activity) {
    return activity.cropImageView;
  }

  public static boolean getSavingFlag(SplitActivity activity) {
    return activity.isSaving;
  }

  /**
   * Always returns false, so a caller can clear the flag and use the result in one expression.
   */
  public static boolean clearSavingFlag(SplitActivity activity) {
    activity.isSaving = false;
    return false;
  }

  public static List getSavedPaths(SplitActivity activity) {
    return activity.savedPaths;
  }

  @Override
  protected final void onInit(@Nullable Bundle savedInstanceState) {
    super.onInit(savedInstanceState);
    // The content view must be set before the findViewById calls below.
    setContentView(R.layout.activity_splite);
    this.getPresenter().init(savedInstanceState);

    executor = (Executor) getSystemService("app_executor_service");
    saveHelper = PresenterFactory.bind(this);

    screenSize = ColorUtils.getScreenSize(this);
    // The crop view is 84% of the screen width; for example, a 1080-pixel screen gives 907 (907.2
    // truncated). The height stays WRAP_CONTENT.
    cropWidth = (int) (screenSize.width * 0.84f);
    layoutSpecs = new SparseArray<>();
    currentModel = 0;
    cropQueue = new LinkedList<>();
    savedPaths = new ArrayList<>();

    ucropView = findViewById(R.id.ucrop);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ucropView.getLayoutParams();
    params.width = cropWidth;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    ucropView.setLayoutParams(params);

    cropImageView = ucropView.getCropImageView();
    overlayView = ucropView.getOverlayView();
    cropImageView.setTransformImageListener(transformListener);

    Intent value = getIntent();
    Uri uri = value.getParcelableExtra("com.yalantis.ucrop.InputUri");
    Uri outputUri = value.getParcelableExtra("com.yalantis.ucrop.OutputUri");

    // The uCrop extras are applied only when both URIs are present. Otherwise the views keep their
    // own defaults and no image is loaded here.
    if (uri != null && outputUri != null) {
      String compressFormatName = value.getStringExtra("com.yalantis.ucrop.CompressionFormatName");
      Bitmap.CompressFormat mCompressFormat = null;
      if (!TextUtils.isEmpty(compressFormatName)) {
        mCompressFormat = Bitmap.CompressFormat.valueOf(compressFormatName);
      }
      // An empty or missing format name falls back to JPEG.
      compressFormat = (mCompressFormat == null) ? DEFAULT_COMPRESS_FORMAT : mCompressFormat;

      compressQuality = value.getIntExtra("com.yalantis.ucrop.CompressionQuality", 100);

      cropImageView.setMaxBitmapSize(value.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0));

      cropImageView.setMaxScaleMultiplier(value.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10));
      cropImageView.setImageToWrapCropBoundsAnimDuration(
              value.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500));

      overlayView.setFreestyleCropEnabled(value.getBooleanExtra("com.yalantis.ucrop.FreeStyleCrop",
              false));

      overlayView.setDimmedColor(value.getIntExtra("com.yalantis.ucrop.DimmedLayerColor", -1));
      overlayView.setCircleDimmedLayer(value.getBooleanExtra("com.yalantis.ucrop.CircleDimmedLayer", false));

      overlayView.setShowCropFrame(value.getBooleanExtra("com.yalantis.ucrop.ShowCropFrame", true));
      overlayView.setCropFrameColor(value.getIntExtra("com.yalantis.ucrop.CropFrameColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_frame)));
      overlayView.setCropFrameStrokeWidth(value.getIntExtra("com.yalantis.ucrop.CropFrameStrokeWidth",
              getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_frame_stoke_width)));

      overlayView.setShowCropGrid(value.getBooleanExtra("com.yalantis.ucrop.ShowCropGrid", true));
      overlayView.setCropGridRowCount(value.getIntExtra("com.yalantis.ucrop.CropGridRowCount", 2));
      overlayView.setCropGridColumnCount(value.getIntExtra("com.yalantis.ucrop.CropGridColumnCount", 2));
      overlayView.setCropGridColor(value.getIntExtra("com.yalantis.ucrop.CropGridColor", getResources().getColor(com.yalantis.ucrop.R.color.ucrop_color_default_crop_grid)));
      overlayView.setCropGridStrokeWidth(value.getIntExtra("com.yalantis.ucrop.CropGridStrokeWidth",
              getResources().getDimensionPixelSize(com.yalantis.ucrop.R.dimen.ucrop_default_crop_grid_stoke_width)));

      float aspectRatioX = value.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0);
      float aspectRatioY = value.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0);
      int aspectRationSelectedByDefault = value.getIntExtra("com.yalantis.ucrop.AspectRatioSelectedByDefault", 0);
      ArrayList<AspectRatio> aspectRatioList = value.getParcelableArrayListExtra("com.yalantis.ucrop.AspectRatioOptions");

      // Picks the ratio in this order: explicit X and Y when both are positive, then the default
      // entry of the option list when its index is in range, then 0. updateCropFrame later
      // overrides the ratio with the current model's ratio.
      if (aspectRatioX > 0 && aspectRatioY > 0) {
        cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
      } else if (aspectRatioList != null && aspectRationSelectedByDefault < aspectRatioList.size()) {
        cropImageView.setTargetAspectRatio(aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioX()
                / aspectRatioList.get(aspectRationSelectedByDefault).getAspectRatioY());
      } else {
        cropImageView.setTargetAspectRatio(0.0f);
      }

      int maxSizeX = value.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0);
      int maxSizeY = value.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0);

      // A size limit is set only when both limits are positive; a single positive limit is
      // ignored.
      if (maxSizeX > 0 && maxSizeY > 0) {
        cropImageView.setMaxResultImageSizeX(maxSizeX);
        cropImageView.setMaxResultImageSizeY(maxSizeY);
      }

      // If the image cannot be set, the screen closes instead of showing an empty crop view.
      try {
        cropImageView.setImageUri(uri, outputUri);
      }
      catch (Exception e) {
        finish();
      }
    }
    // Rotation is turned off, since the split regions follow the crop frame as it is. Zooming
    // stays on.
    cropImageView.setRotateEnabled(false);
    cropImageView.setScaleEnabled(true);

    addModelViews();

    // 定义 8种Layout并添加到一个集合中
    SparseArray<CropLayoutSpec> specs = new SparseArray<>();
    // Each spec takes cropWidth, a height that is a fraction of the screen width, and a third
    // value that is another fraction minus the status bar height. On a 1080-pixel screen, spec1 is
    // 907 by 453 (453.6 truncated).
    CropLayoutSpec spec1 = new CropLayoutSpec(cropWidth, (int) (screenSize.width * 0.42), (int) (screenSize.width * 0.592) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec2 = new CropLayoutSpec(cropWidth, (int) (screenSize.width * 0.56), (int) (screenSize.width * 0.533) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec3 = new CropLayoutSpec(cropWidth, cropWidth, (int) (screenSize.width * 0.424) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec4 = new CropLayoutSpec(cropWidth, (int) (screenSize.width * 0.7), (int) (screenSize.width * 0.4866) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec5 = new CropLayoutSpec(cropWidth, cropWidth, (int) (screenSize.width * 0.42) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec6 = new CropLayoutSpec(cropWidth, (int) (screenSize.width * 1.12), (int) (screenSize.width * 0.29) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec7 = new CropLayoutSpec(cropWidth, (int) (screenSize.width * 0.98), (int) (screenSize.width * 0.368) - ViewUtils.getStatusBarHeight());
    CropLayoutSpec spec8 = new CropLayoutSpec(cropWidth, (int) (screenSize.width * 1.12), (int) (screenSize.width * 0.277) - ViewUtils.getStatusBarHeight());
    specs.put(0, spec1);
    specs.put(1, spec2);
    specs.put(2, spec3);
    specs.put(3, spec4);
    specs.put(4, spec5);
    specs.put(5, spec6);
    specs.put(6, spec7);
    specs.put(7, spec8);

    // The built specs are stored, as a clone, only when there is one per model icon; otherwise
    // layoutSpecs stays empty.
    if (specs.size() == modelIcons.length) {
      layoutSpecs = specs.clone();
    }
  }

  @Override
  protected final void onRelease() {
    super.onRelease();
    // The save helper is unbound before the presenter is released, reversing the order in which
    // onInit bound them.
    PresenterFactory.unbind(saveHelper, this);
    this.getPresenter().release();
  }

  /**
   * 主线程中执行 收到事件时的处理
   *
   * @param event SaveEvent
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleEvent(SaveEvent event) {
    // Only the single-region save result type is handled; every other event type is ignored.
    switch (event.type) {
      // 单张切图保存结果
      case 33554485:
        try {
          // While regions remain, each success records its path and cuts the next region, so saves
          // run strictly one after another. A failure stops the chain, leaves the rest of the
          // queue unsaved, and scans every path saved so far.
          if (cropQueue.size() > 0) {
            if (event.success) {
              String path = (String) event.data;
              savedPaths.add(path);
              this.startCrop(cropQueue.remove());
            } else {
              hideLoading();
              this.showToast(R.string.save_fail);
              for (String str : savedPaths) {
                FileUtils.scanFile(str);
              }
            }
          } else {
            // End of the run: on success the last path is recorded, the success views are shown
            // and only the first saved path is scanned. Any exception here, including get(0) on
            // an empty list, is only logged.
            hideLoading();
            if (event.success) {
              savedPaths.add((String) event.data);
              successLayout.setVisibility(View.VISIBLE);
              successBackground.setVisibility(View.VISIBLE);
              FileUtils.scanFile(savedPaths.get(0));
            } else {
              this.showToast(R.string.save_fail);
              for (String str : savedPaths) {
                FileUtils.scanFile(str);
              }
            }
          }
        } catch (Exception e) {
          // Failures in this handler are only logged, so the loading indicator may already be
          // hidden with no toast shown.
          AppLogger.logDebug(TAG, "save error : " + e.getMessage());
        }
        break;
      default:
        break;
    }
  }

  /**
   * 初始化RelativeLayout设置，初始化LinearLayout图片操作剪切模式及相关SuccessClickListener点击事件
   *
   * @param view 进行控件初始化的view
   */
  @Override
  public final void bindViews(ActivityView view) {
    super.bindViews(view);
    // The line container is looked up through the passed view; the other views are looked up on
    // the activity.
    lineContainer = (RelativeLayout) view.findViewById(R.id.line_container);
    galleryLayout = this.findViewById(R.id.gallery);
    controlScrollView = this.findViewById(R.id.control);
    successBackground = this.findViewById(R.id.successBackground);
    successLayout = this.findViewById(R.id.successLinearlayout);
    // Tapping the success background is handled by SuccessClickListener, which receives this
    // activity.
    successBackground.setOnClickListener(new SuccessClickListener(this));
  }

  /**
   * 动态加载8种类型layout
   */
  private void addModelViews() {
    if (modelViews == null) {
      modelViews = new ArrayList<>();
    }
    for (int i = 0; i < modelIcons.length; i++) {
      ImageView v = new ImageView(this);
      v.setImageResource(modelIcons[i]);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      v.setLayoutParams(params);
      // Horizontal padding is 13.33dp converted to pixels. The vertical padding of 20 is passed as
      // raw pixels.
      int padLeftRight = ColorUtils.dpToPx(this, 13.33f);
      v.setPadding(padLeftRight, 20, padLeftRight, 20);
      // Each view's id is its model index, so a click listener can map the view back to a model
      // from 0 to 7.
      v.setId(i);
      v.setOnClickListener(new ModelClickListener(this, v));
      modelViews.add(v);
      galleryLayout.addView(v);
    }

    if (modelViews != null) {
      // The first icon starts in its selected image to match currentModel, which onInit sets to 0.
      modelViews.get(0).setImageResource(modelIconsClicked[0]);
    }
  }

  @Override
  protected final void onLayoutReady() {
    // Drawing waits for layout, because updateCropFrame reads view heights, which are 0 before
    // measuring.
    super.onLayoutReady();
    updateCropFrame();
  }

  /**
   * 按当前模式设置剪切比例，并绘制各区域的分割线
   */
  private void updateCropFrame() {
    CropLayoutSpec specs = this.layoutSpecs.get(currentModel);
    // The target ratio is the spec width over its height. For spec1 on a 1080-pixel screen, 907 /
    // 453 is about 2.0.
    float ratio = (float) specs.width / specs.height;
    cropImageView.setTargetAspectRatio(ratio);
    cropImageView.refreshCropBounds();

    // Vertical reference for every line: the title view height plus half the crop view height. The
    // line offsets are measured from it.
    int base = findViewById(R.id.titleView).getHeight() + ucropView.getHeight() / 2;
    CropLayoutSpec layoutSpec = this.layoutSpecs.get(currentModel);
    CropItemLayout layout;

    ViewGroup container = lineContainer;
    int model = currentModel;
    Size screenSize = this.screenSize;
    // Old lines are cleared first so switching models does not stack the previous model's lines.
    container.removeAllViews();
    int screenWidth = screenSize.width;
    // The gap is 8% of the screen width, half of the 16% left beside the 84%-wide crop view. It is
    // added to each horizontal offset.
    int gap = (int) (screenSize.width * 0.08f);
    // The 2dp size is passed as one dimension of each item, so each item is a thin line spanning
    // the other dimension.
    double padding = ColorUtils.dpToPx(this, 2.0f);
    int cropWidth = layoutSpec.width;
    int cropHeight = layoutSpec.height;
    int height2 = cropHeight / 2;
    switch (model) {
      case 0:
        // Model 0 draws one line placed at screenWidth / 2 and spanning the full crop height. For
        // a spec height of 453, height2 is 226 and the line starts at base - 226.
        layout = new CropItemLayout((int) padding, cropHeight, screenWidth / 2, base - height2);
        CropItemLayout.addTo(layout, container, this);

        break;

      case 1:
        layout = new CropItemLayout(cropWidth / 3, (int) padding, (cropWidth * 2) / 3 + gap, base);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight, (cropWidth * 2) / 3 + gap, base - height2);
        CropItemLayout.addTo(layout, container, this);

        break;

      case 2:
        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + cropHeight / 6);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropWidth / 3, cropWidth / 3 + gap, base + cropHeight / 6);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropWidth / 3, (cropWidth * 2) / 3 + gap, base + cropHeight / 6);
        CropItemLayout.addTo(layout, container, this);
        break;

      case 3:
        // Offsets use (cropHeight * 28) / 70 from the middle, matching the 28/70 and 42/70
        // proportions of this model.
        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + height2 - (cropHeight * 28) / 70);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropWidth / 3, cropWidth / 3 + gap, base + height2 - (cropHeight * 28) / 70);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropWidth / 3, (cropWidth * 2) / 3 + gap, base + height2 - (cropHeight * 28) / 70);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, (cropHeight * 42) / 70, cropWidth / 2 + gap, base - height2);
        CropItemLayout.addTo(layout, container, this);
        break;

      case 4:
        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + height2 - cropHeight / 3);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight, (cropWidth * 2) / 3 + gap, base - height2);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight / 3, cropHeight / 3 + gap, base + height2 - cropHeight / 3);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout(cropHeight / 3, (int) padding, (cropHeight * 2) / 3 + gap, base - height2 + cropHeight / 3);
        CropItemLayout.addTo(layout, container, this);
        break;

      case 5:
        layout = new CropItemLayout(cropWidth, (int) padding, gap, base);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + cropHeight / 4);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight / 2, (cropWidth * 2) / 3 + gap, base);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight / 2, cropWidth / 3 + gap, base);
        CropItemLayout.addTo(layout, container, this);
        break;

      case 6:
        // Offsets in 98ths of the crop height match the 42/98 split that splitBitmap uses for
        // model 6.
        layout = new CropItemLayout((int) padding, (cropHeight * 42) / 98, cropWidth / 2 + gap, base - height2);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + cropHeight / 2 - (cropHeight * 56) / 98);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + cropHeight / 2 - (cropHeight * 28) / 98);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, (cropHeight * 56) / 98, (cropWidth * 2) / 3 + gap, base + cropHeight / 2 - (cropHeight * 56) / 98);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, (cropHeight * 56) / 98, cropWidth / 3 + gap, base + cropHeight / 2 - (cropHeight * 56) / 98);
        CropItemLayout.addTo(layout, container, this);
        break;

      case 7:
        // Model 7 is the last case, so it needs no break.
        layout = new CropItemLayout(cropWidth, (int) padding, gap, base);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout(cropWidth, (int) padding, gap, base + cropHeight / 4);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight, (cropWidth * 2) / 3 + gap, base - height2);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout((int) padding, cropHeight / 2, cropWidth / 3 + gap, base);
        CropItemLayout.addTo(layout, container, this);

        layout = new CropItemLayout(cropWidth / 3, (int) padding, (cropWidth * 2) / 3 + gap, base - cropHeight / 4);
        CropItemLayout.addTo(layout, container, this);
    }
  }

  /**
   * 从源位图截取区域，并提交保存任务
   *
   * @param info CropRegion
   */
  private void startCrop(CropRegion info) {
    // Cuts the region out of sourceBitmap using the region's x, y, width and height, so
    // sourceBitmap must already be set by splitBitmap.
    Bitmap b = Bitmap.createBitmap(sourceBitmap, info.x, info.y, info.width, info.height);
    if (b != null) {
      CropTask task = new CropTask();
      task.bitmap = b;
      task.saveHelper = saveHelper;
      // The task carries the bitmap and the save helper and runs on the background executor.
      // handleEvent continues the chain when a save event of its type arrives.
      Runnable task1 = task.toRunnable(this);
      executor.execute(task1);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_save) {
      // The loading indicator and menu refresh come first; CropResultCallback receives the result
      // of cropAndSave.
      this.showLoading();
      supportInvalidateOptionsMenu();
      Bitmap.CompressFormat format = this.compressFormat;
      int quality = this.compressQuality;
      cropImageView.cropAndSave(format, quality, new CropResultCallback(this));
    } else if (id == R.id.iv_change) {
      // Choosing another image is left to the presenter.
      this.getPresenter().changeImage();
    }
  }

  private SplitPresenter getPresenter() {
    // The presenter is created once on first use and cached, so the onInit, onRelease and
    // onSaveInstanceState calls all reach the same instance.
    if (presenter == null) {
      presenter = (SplitPresenter) PresenterProvider.of(this).get(new SplitPresenterFactory(this, this));
    }
    return presenter;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionResult result = PermissionHelper.parseResult(requestCode, permissions, grantResults);
    // The request stored by requestPermission is passed along so the handler can complete it.
    PermissionHelper.handleResult(getResources(), result, this.pendingPermissionRequest, this);
  }

  @Override
  public final PermissionResult requestPermission(PermissionRequest request) {
    PermissionResult result = PermissionHelper.check(PermissionChecker.create(this), request.permissions);
    // Only a WAIT result is remembered; a later WAIT replaces any earlier pending request.
    if (PermissionResult.WAIT.equals(result)) {
      pendingPermissionRequest = request;
    }
    return result;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The presenter writes its state before the superclass saves the bundle.
    this.getPresenter().saveState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public final void onImageSelected(PhotoSelectEvent event) {
    // Only the first selected photo is used.
    String path = event.photos.get(0).getPath();
    if (!TextUtils.isEmpty(path)) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // A bounds-only decode reads the dimensions without loading pixels. An outWidth of 0 or less
      // means the file did not decode, and the selection is then ignored.
      options.inJustDecodeBounds = true;
      BitmapUtils.decodeFile(path, options);

      int srcWidth = options.outWidth;
      if (srcWidth > 0) {
        // The output file goes in the temp directory with a generated name and the source file's
        // extension.
        String fileName = FileNameUtils.createName() + "." + ImageFileUtils.getExtension(path);
        Uri srcUri = Uri.fromFile(new File(path));
        Uri outUri = Uri.fromFile(new File(CacheDirProvider.getTempDir(), fileName));
        showLoading();
        try {
          // The flag is set before loading. A load error is only printed, so the loading indicator
          // shown above stays up.
          isSaving = true;
          cropImageView.setImageUri(srcUri, outUri);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public final void onTakePhotoFailed(String msg) {
    // The failure message is ignored; a fixed string is shown instead.
    this.showToast(R.string.take_photo_fail);
  }

}
