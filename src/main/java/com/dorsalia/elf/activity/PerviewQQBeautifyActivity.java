/*
 * Lets the user choose a picture for each of three preview pages and turns them into a set of QQ
 * theme images. A picked picture is stored in pathsByPage under the page shown at that moment. It
 * comes from onImagePicked if it is already a JPEG, or from onActivityResult after a 9:16 crop.
 * Tapping the title's right button starts a chain: saveImage runs a save task on the executor, and
 * the result comes back to handleEvent on the main thread through taskManager. handleEvent adds
 * the file to themeBuilder and calls saveImage with the next code, until the last code hands
 * themeBuilder to QqSkinShareTask. An event of code 33554513 then opens QQBeautifyFinishActivity.
 */
package com.dorsalia.elf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.view.ClipViewPager;
import com.dorsalia.instrument.graphics.Size;
import com.dorsalia.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.ui.listeners.AppStoreHelper;
import app.ui.listeners.ImageDownloadParams;
import app.ui.listeners.QqSkinShareTask;
import app.ui.listeners.ResourceManager;
import app.ui.listeners.RemoteApkInfoCache;
import app.ui.listeners.PackageUtils;
import app.ui.listeners.ScalePageTransformer;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.Poster;
import app.ui.listeners.BitmapResource;
import app.ui.listeners.AppLogger;
import app.ui.listeners.BitmapSaveTask;
import app.ui.listeners.BitmapDecoder;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.FileUtils;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.ImageCropper;
import app.ui.listeners.CropOptions;
import app.ui.listeners.BeautifyPresenter;
import app.ui.listeners.PermissionHandler;
import app.ui.listeners.BeautifyPresenterArgs;
import app.ui.listeners.PermissionRequest;
import app.ui.listeners.PermissionChecker;
import app.ui.listeners.ImageResult;
import app.ui.listeners.ImageEvent;
import app.ui.listeners.PermissionCallback;
import app.ui.listeners.PermissionDispatcher;
import app.ui.listeners.PermissionState;
import app.ui.listeners.PresenterFactory;
import app.ui.listeners.JpegChecker;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.PreviewTouchListener;
import app.ui.listeners.QqPreviewPageListener;
import app.ui.listeners.SkinPictureAdapter;
import app.ui.listeners.ToolbarPosition;
import app.ui.listeners.AppConfig;
import app.ui.listeners.KeyTable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.ui.listeners.TimeUtils;

/**
 * 预览美化界面
 */
public class PerviewQQBeautifyActivity extends BaseActivity implements View.OnClickListener, PermissionHandler, PermissionCallback {
  public static String TAG = "PerviewQQBeautifyActivity";
  private ClipViewPager viewPager;
  /**
   * Index of the pager page on screen, changed through setCurrentPage; it is the key under which a
   * picked or cropped image path is stored.
   */
  private int currentPage;
  private TextView splashText;
  /**
   * One view per pager page. saveImage reads index 0 for the first save, index 2 for the last, and
   * index 1 for the four crops in between.
   */
  private List<ImageView> imageViews;
  private BeautifyPresenter presenter;
  /**
   * Kept only when checkPermission answers WAIT, so onRequestPermissionsResult can pass the same
   * request to handleResult.
   */
  private PermissionRequest pendingRequest;
  /**
   * Maps a page index to its picked image path. A page with no entry falls back in saveImage to
   * its view's drawing cache, or to a bundled asset for page 0.
   */
  private Map<Integer, String> pathsByPage = new HashMap<>();
  private Executor executor;
  private AppStoreHelper tipHelper;
  private File themeDir;
  /**
   * Replaced by a new instance on each successful next-step tap, and filled by handleEvent with
   * one file per theme drawable name.
   */
  private ResourceManager themeBuilder;
  /**
   * Passed as the callback to every save and download task; obtained in onActivityCreate and
   * released in onActivityDestroy.
   */
  private Poster taskManager;
  private SkinPictureAdapter pagerAdapter;
  private FrameLayout installTipsWrapper;
  private ImageView beautifyTipImage;
  private RelativeLayout pageContainer;

  /** The theme is built over a chain of saves; the loading shows until handleEvent ends it. */
  private void initThemeBuilder() {
    showLoading();
  }

  /**
   * Static accessors take the activity as an argument and expose its private pager state to other
   * classes.
   */
  public static List<ImageView> getImageViews(PerviewQQBeautifyActivity activity) {
    return activity.imageViews;
  }

  public static int getCurrentPage(PerviewQQBeautifyActivity activity) {
    return activity.currentPage;
  }

  /**
   * Stores the page and returns the same value.
   */
  public static int setCurrentPage(PerviewQQBeautifyActivity activity, int page) {
    activity.currentPage = page;
    return page;
  }

  public static ClipViewPager getViewPager(PerviewQQBeautifyActivity activity) {
    return activity.viewPager;
  }

  @Override
  protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    setContentView(R.layout.preview_replace_skin_picture_activity);
    this.tipHelper = AppStoreHelper.getInstance();
    this.imageViews = new ArrayList<>();
    // Converted picks, crops, downloads and theme images all go to this directory in app-private
    // storage, so it is created here before anything writes to it.
    this.themeDir = new File(this.getFilesDir(), "qq_theme");
    FileUtils.ensureDirectory(this.themeDir);
    this.currentPage = 0;
    // The presenter receives this activity twice, in its permission and picture-callback roles,
    // and follows the activity's create, save-state and destroy calls.
    this.presenter = (BeautifyPresenter) PresenterFactory.of(this).create(new BeautifyPresenterArgs(this, this));
    this.presenter.onCreate(savedInstanceState);
    // Fetched under a custom service name; saveImage and cropAndSaveRegion run every task on this
    // executor.
    this.executor = (Executor) this.getSystemService("app_executor_service");
    this.taskManager = EventBus.obtainPoster(this);
    AppStoreHelper.getInstance();
    // When the signature check fails, the install tip is shown as soon as the screen opens.
    boolean valid = ResourceManager.isQqSignatureValid(this);
    if (!valid) {
      AppLogger.logDebug("test_qq","美化qq未安装");
      setTipVisible(true,R.drawable.qq_beautify_tip_uninsall);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleEvent(Event event) {
    // Codes 33554552 to 33554557 are one chain started by saveImage(33554552), each case saving
    // the next in order. Every failure goes to showSaveFailure, which ends the chain and hides the
    // loading.
    switch (event.type) {
      case 33554513: {
        // flag1 tells whether the theme was built; obj2 carries the output Uri that is passed on
        // to the finish screen.
        Uri outputFileUri = (Uri) event.obj2;
        if (event.flag1) {
          Intent nextActivityIntent = new Intent(this, QQBeautifyFinishActivity.class);
          nextActivityIntent.putExtra(KeyTable.getKeyName(33554793), outputFileUri);
          boolean valid = ResourceManager.isQqSignatureValid(this);
          AppLogger.logDebug("test_qq_beautify","qq美化版是否安装完成 = " + valid);
          if (valid) {
            Intent intent = new Intent("org.tencent.boost.action.THEME_UPDATE");
            intent.setPackage("com.tencent.mobileqq");
            intent.putExtra(KeyTable.getKeyName(33554793), outputFileUri);
            // Any failure to start the service is ignored, so the finish screen still opens.
            try {
              startService(intent);
            } catch (Exception e) {
              // ignore
            }

            // Force update is true only when the remote version code is strictly higher than the
            // installed QQ's; for example 900 against 850 gives true, and 850 against 850 gives
            // false.
            boolean needForceUpdate = RemoteApkInfoCache.getInstance().getRemoteApkInfoOrDefault().versionCode
                > PackageUtils.getVersionCode(this, "com.tencent.mobileqq");
            nextActivityIntent.putExtra(KeyTable.getKeyName(33554789), needForceUpdate);
            nextActivityIntent.putExtra(KeyTable.getKeyName(33554792), needForceUpdate);
            nextActivityIntent.putExtra(KeyTable.getKeyName(33554791), false);
          } else {
            // Without a valid signature, the finish screen learns whether plain QQ is installed,
            // and the key set in the valid branch to needForceUpdate is set to true here.
            boolean qqInstalled = PackageUtils.isPackageInstalled(this, "com.tencent.mobileqq", 0);
            nextActivityIntent.putExtra(KeyTable.getKeyName(33554791), qqInstalled);
            nextActivityIntent.putExtra(KeyTable.getKeyName(33554789), true);
          }
          ActivityNavigator.start(this, nextActivityIntent);
        } else {
          this.showToast(R.string.qq_meke_fail);
        }
        // Runs on both success and failure, so the loading started in initThemeBuilder always ends
        // here.
        event.dispose();
        this.hideLoading();
        return;
      }
      case 33554552:
        // saveImage may have enabled the cache on page 0; it is turned off before the next step
        // reads page 1.
        this.imageViews.get(0).setDrawingCacheEnabled(false);
        if ((boolean) event.flag1) {
          String path = (String) event.obj1;
          // The page-0 image is stored under both the login and splash names.
          this.themeBuilder.addDrawable("login", new File(path));
          this.themeBuilder.addDrawable("splash", new File(path));
          // Next step: cut the status-bar strip from page 1.
          this.saveImage(33554553);
        } else {
          this.showSaveFailure();
        }
        event.dispose();
        return;
      case 33554553:
        this.imageViews.get(1).setDrawingCacheEnabled(false);
        if ((boolean) event.flag1) {
          String path = (String) event.obj1;
          this.themeBuilder.addDrawable("status_bar_bg", new File(path));
          this.saveImage(33554554);
        } else {
          this.showSaveFailure();
        }
        event.dispose();
        return;
      case 33554554:
        // Codes 33554553 to 33554556 all crop page 1's bitmap, so each of them clears page 1's
        // cache.
        this.imageViews.get(1).setDrawingCacheEnabled(false);
        if ((boolean) event.flag1) {
          String path = (String) event.obj1;
          this.themeBuilder.addDrawable("header_bar_bg", new File(path));
          this.saveImage(33554555);
        } else {
          this.showSaveFailure();
        }
        event.dispose();
        return;
      case 33554555:
        this.imageViews.get(1).setDrawingCacheEnabled(false);
        if ((boolean) event.flag1) {
          String path = (String) event.obj1;
          File file = new File(path);
          // The center crop is stored under two names, main and chat background.
          this.themeBuilder.addDrawable("main_background", file);
          this.themeBuilder.addDrawable("chat_background", file);
          this.saveImage(33554556);
        } else {
          this.showSaveFailure();
        }
        event.dispose();
        return;
      case 33554556:
        this.imageViews.get(1).setDrawingCacheEnabled(false);
        if ((boolean) event.flag1) {
          String path = (String) event.obj1;
          this.themeBuilder.addDrawable("bottom_bar_bg", new File(path));
          this.saveImage(33554557);
        } else {
          this.showSaveFailure();
        }
        event.dispose();
        return;
      case 33554557:
        this.imageViews.get(2).setDrawingCacheEnabled(false);
        if ((boolean) event.flag1) {
          String path = (String) event.obj1;
          this.themeBuilder.addDrawable("slide_settings_bg", new File(path));
          // Last step. themeBuilder now holds every saved file and goes to a background task whose
          // callback is taskManager.
          AppContext.execute(new QqSkinShareTask(taskManager, themeBuilder));
        } else {
          showSaveFailure();
        }
        event.dispose();
        return;
    }
  }

  /**
   * Ends the chain: hides the loading and shows a single toast.
   */
  private void showSaveFailure() {
    this.hideLoading();
    this.showToast(R.string.save_fail);
  }

  @Override
  @RequiresApi(api = VERSION_CODES.DONUT)
  public final void bindViews(ViewFinder viewFinder) {
    super.bindViews(viewFinder);
    TitleView titleView = (TitleView) viewFinder.findViewById(R.id.titleView);
    if (titleView != null) {
      titleView.setTitle(R.string.qq_make_theme);
      titleView.setRightText(R.string.cryptic_next_step);
    }

    View makeBtn = viewFinder.findViewById(R.id.make);
    if (makeBtn != null) {
      makeBtn.setOnClickListener(this);
    }

    this.viewPager = (ClipViewPager) viewFinder.findViewById(R.id.viewpager);
    viewPager.setPageTransformer(true, new ScalePageTransformer(0.7f));
    // A limit of 5 is more than the three pages, so every page view stays created for saveImage to
    // draw from.
    this.viewPager.setOffscreenPageLimit(5);
    // The pager takes about 61% of the screen width at a 16:9 height. For example, a 1080-wide
    // screen gives 1080 / 1.6363636 = 660 wide and 660 × 1.7777778 = 1173 high.
    int width = (int) ((float) ColorUtils.getScreenSize(this).width / 1.6363636F);
    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
    mp.width = width;
    mp.height = (int) ((float) width * 1.7777778F);
    viewPager.setLayoutParams(mp);

    this.pageContainer = (RelativeLayout) viewFinder.findViewById(R.id.page_container);
    pageContainer.setOnTouchListener(new PreviewTouchListener(this));

    this.pagerAdapter = new SkinPictureAdapter(this, this);
    this.viewPager.addOnPageChangeListener(new QqPreviewPageListener(this));
    this.viewPager.setAdapter(this.pagerAdapter);

    // The two lists are index-aligned: entry i gives page i's foreground and background drawables.
    List<Integer> leftImages = new ArrayList<>();
    leftImages.add(R.drawable.qq_login);
    leftImages.add(R.drawable.qq_chat_page);
    leftImages.add(R.drawable.qq_side);

    List<Integer> backgroundImages = new ArrayList<>();
    backgroundImages.add(R.drawable.qq_login_bg);
    backgroundImages.add(R.drawable.qq_chat_page_bg);
    backgroundImages.add(R.drawable.qq_side_bg);

    SkinPictureAdapter.addItems(this.pagerAdapter, leftImages, backgroundImages);
    this.splashText = (TextView) viewFinder.findViewById(R.id.text);
    this.splashText.setText(R.string.qq_splash);
    this.installTipsWrapper = (FrameLayout) viewFinder.findViewById(R.id.wrapper_intall_tips);
    this.beautifyTipImage = (ImageView) viewFinder.findViewById(R.id.iv_qq_beautify_tip);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.make) {
      // Picks a single image; the result arrives in onImagePicked or onImagePickFailed.
      presenter.pickImages(1);
    } else if (id == R.id.iv_qq_beautify_tip) {
      // Tapping either the tip image or its wrapper hides the tip.
      setTipVisible(false,0);
    } else if (id == R.id.wrapper_intall_tips) {
      setTipVisible(false,0);
    }
  }

  @Override
  public final PermissionState checkPermission(PermissionRequest permissionRequest) {
    // Checks the request's permissions as a group. Only a WAIT answer keeps the request, so that
    // the result callback can finish it.
    PermissionState permissionState = PermissionDispatcher.check(new PermissionChecker(this), permissionRequest.permissions);
    if (PermissionState.WAIT.equals(permissionState)) {
      this.pendingRequest = permissionRequest;
    }
    return permissionState;
  }

  @Override
  @RequiresApi(api = VERSION_CODES.DONUT)
  public final void onImagePicked(ImageEvent imageEvent) {
    // A null event or null result is ignored without any message.
    ImageResult imageResult = (imageEvent == null) ? null : imageEvent.result;
    if (imageResult != null) {
      try {
        String imagePath = imageResult.getPath();
        if (imagePath != null) {
          File imageFile = new File(imagePath);
          if (FileUtils.exists(imageFile)) {
            // A JPEG is shown at once and stored for the current page. Any other format is first
            // copied to a new timestamped .jpeg in themeDir through the crop screen.
            if (JpegChecker.isJpeg(new FileInputStream(imageFile))) {
              SkinPictureAdapter.showPicture(this.pagerAdapter, imagePath);
              pathsByPage.put(currentPage, imagePath);
            } else {
              File outputFile = new File(themeDir, TimeUtils.timestampName() + ".jpeg");
              // An IOException here or from opening the picked file is caught below and reported
              // through onImagePickFailed.
              outputFile.createNewFile();
              Uri destUri = Uri.fromFile(outputFile);
              File convertedFile = (new BitmapResource(imageFile)).file;
              Uri srcUri = Uri.fromFile(convertedFile);
              CropOptions copts = new CropOptions();
              copts.applyToolbarColor();
              copts.applyStatusBarColor();
              copts.applyActiveWidgetColor();
              copts.applyToolbarWidgetColor();
              copts.hideBottomControls();
              copts.disableFreeStyleCrop();
              copts.applyCompressionQuality();
              // The crop is fixed at 9:16; its output comes back in onActivityResult.
              ImageCropper.of(srcUri, destUri).withAspectRatio(9f, 16f).withOptions(copts).start(this);
            }
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
        AppLogger.logDebug(TAG, "文件目录不存在");
        onImagePickFailed(e.getMessage());
      }
    }
  }

  @Override
  public final void onImagePickFailed(String message) {
    // The failure message is placed into the localized take-photo-failed text.
    this.showToast(this.getString(R.string.take_photo_fail_with_msg, message));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Turns the raw grant results into a state and handles it against the request that
    // checkPermission stored.
    PermissionState permissionState = PermissionDispatcher.parseResult(requestCode, permissions, grantResults);
    PermissionDispatcher.handleResult(getResources(), permissionState, pendingRequest, this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    presenter.onSaveInstanceState(outState);
  }

  @Override
  protected final void onActivityDestroy() {
    super.onActivityDestroy();
    // Releases taskManager so that later task results no longer reach this activity.
    EventBus.release(this.taskManager, this);
    this.presenter.onDestroy();
  }

  @Override
  @RequiresApi(api = VERSION_CODES.DONUT)
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 裁剪成功
    if (resultCode == RESULT_OK && requestCode == ImageCropper.REQUEST_CROP) {
      Uri resultUri = ImageCropper.getOutput(data);
      if (resultUri != null) {
        String path = resultUri.getPath();
        if (pagerAdapter != null) {
          SkinPictureAdapter.showPicture(this.pagerAdapter, path);
          pathsByPage.put(currentPage, path);
        }
      }
    } else if (resultCode == ImageCropper.RESULT_ERROR) { // 裁剪出错
      ImageCropper.getError(data);
      // Any crop error leads to a single toast asking for another picture.
      this.showToast(R.string.qq_change_picture);
    }
  }

  /**
   * 保存对应页面的图片
   * @param requestCode  请求码
   */
  private void saveImage(int requestCode) {
    Bitmap bitmap;
    String bgImage;
    ImageView imv;
    // 33554552 uses page 0, 33554557 uses page 2, and every other code uses page 1.
    if (requestCode == 33554552) {
      imv = this.imageViews.get(0);
      bgImage = this.pathsByPage.get(0);
    } else if (requestCode == 33554557) {
      imv = this.imageViews.get(2);
      bgImage = this.pathsByPage.get(2);
    } else {
      imv = this.imageViews.get(1);
      bgImage = this.pathsByPage.get(1);
    }
    AppLogger.logDebug("test_beautify","imgPath  = " + bgImage + "  paths = " + pathsByPage.size());
    // A picked image that does not decode, or is larger than the screen in either dimension, is
    // swapped for the view's rendered drawing cache. With no picked image, the cache is used.
    if (!TextUtils.isEmpty(bgImage)) {
      bitmap = BitmapDecoder.decodeFile(bgImage, null);
      AppLogger.logDebug("test_beautify","bitmap = " + bitmap);
      int bitmapWidth = bitmap == null ? 0 : bitmap.getWidth(); // 图片的宽
      int bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();  // 图片的高
      Size screenSize = ColorUtils.getScreenSize(this);
      // An oversized picture is replaced by the view's render. For example, on a 1080×1920 screen
      // a 1200×1600 picture fails the width test, so the drawing cache is used instead.
      if (bitmap == null || bitmapHeight > screenSize.height || bitmapWidth > screenSize.width) {
        imv.setDrawingCacheEnabled(true);
        bitmap = imv.getDrawingCache();
      }
    } else {
      imv.setDrawingCacheEnabled(true);
      bitmap = imv.getDrawingCache();
    }

    if (bitmap != null) {
      if (requestCode == 33554552) {
        // With no picture picked for page 0, the bundled splash asset is fetched into themeDir
        // instead of saving the bitmap. requestCode and taskManager are passed just as the save
        // tasks pass them.
        if (TextUtils.isEmpty(bgImage)) {
          String assetName = "images" + File.separator + "qq_splash.png";
          ImageDownloadParams imageDownloadParams = new ImageDownloadParams();
          imageDownloadParams.url = assetName;
          imageDownloadParams.saveDir = themeDir.getPath();
          imageDownloadParams.msgType = requestCode;
          imageDownloadParams.listener = taskManager;
          Runnable dlTask = imageDownloadParams.createTask(this);
          executor.execute(dlTask);
        } else {
          // Page 0's picked image is saved whole as a JPEG; recycle is false because the bitmap
          // may be the view's drawing cache.
          BitmapSaveTask bitmapSaveTask = new BitmapSaveTask();
          bitmapSaveTask.bitmap = bitmap;
          bitmapSaveTask.format = CompressFormat.JPEG;
          bitmapSaveTask.callback = taskManager;
          bitmapSaveTask.filePath = themeDir.getPath();
          bitmapSaveTask.requestCode = requestCode;
          bitmapSaveTask.recycle = false;
          Runnable saveTask = bitmapSaveTask.createTask(this);
          executor.execute(saveTask);
        }
      } else if (requestCode == 33554557) {
        // Page 2 is also saved whole; only page 1 is cut into strips.
        BitmapSaveTask bitmapSaveTask = new BitmapSaveTask();
        bitmapSaveTask.bitmap = bitmap;
        bitmapSaveTask.format = CompressFormat.JPEG;
        bitmapSaveTask.callback = taskManager;
        bitmapSaveTask.filePath = themeDir.getPath();
        bitmapSaveTask.requestCode = requestCode;
        bitmapSaveTask.recycle = false;
        Runnable saveTask = bitmapSaveTask.createTask(this);
        executor.execute(saveTask);
      } else if (requestCode == 33554554) {
        // Page 1 is cut into four horizontal strips, one per chain step, each saved by
        // cropAndSaveRegion.
        cropAndSaveRegion(bitmap, ToolbarPosition.top);
      } else if (requestCode == 33554555) {
        cropAndSaveRegion(bitmap, ToolbarPosition.center);
      } else if (requestCode == 33554556) {
        cropAndSaveRegion(bitmap, ToolbarPosition.bottom);
      } else if (requestCode == 33554553) {
        cropAndSaveRegion(bitmap, ToolbarPosition.statusBar);
      }
    }
  }

  /**
   * 需要截取图片的范围
   * @param bitmap 图片bitmap
   * @param region 裁剪位置
   */
  private void cropAndSaveRegion(Bitmap bitmap, ToolbarPosition region) {
    // Strip bounds are fractions of the height, and together the four strips cover about the full
    // image. For H = 1920: y = 82 and h = 224 − 82 = 142, h2 = 1534, h3 = 161. So the strips are
    // status bar 0..82, top 82..224, center 224..1758 and bottom 1758..1919.
    int bitmapHeight = bitmap.getHeight();
    int bitmapWidth = bitmap.getWidth();
    int y = (int) (0.043 * bitmapHeight);
    int h = (int)(0.117*bitmapHeight) - y;
    int h2 = (int)(0.799*bitmapHeight);
    int h3 = (int)(0.084*bitmapHeight);
    // The code for each strip is chosen so that its result arrives in handleEvent as the next step
    // of the chain.
    int requestCode = 0;
    switch (region){
      case statusBar:
        requestCode = 33554553;
        h = y;
        y = 0;
        break;
      case top:
        requestCode = 33554554;
        break;
      case center:
        y += h;
        h = h2;
        requestCode = 33554555;
        break;
      case bottom:
        y = y + h + h2;
        h = h3;
        requestCode = 33554556;
        break;
      default:
        y = 0;
        requestCode = 0;
        h = 0;
        break;
    }
    // A full-width slice of the source is taken, and it is saved as its own JPEG in themeDir.
    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, y, bitmapWidth, h);
    BitmapSaveTask bitmapSaveTask = new BitmapSaveTask();
    bitmapSaveTask.bitmap = bmp;
    bitmapSaveTask.format = CompressFormat.JPEG;
    bitmapSaveTask.callback = this.taskManager;
    bitmapSaveTask.requestCode = requestCode;
    bitmapSaveTask.recycle = false;
    bitmapSaveTask.filePath = themeDir.getPath();
    Runnable saveTask = bitmapSaveTask.createTask(this);
    executor.execute(saveTask);
  }

  @Override
  @RequiresApi(api = VERSION_CODES.DONUT)
  protected final boolean onTitleRightClick() {
    boolean isSystemApplication = false;
    boolean isDebugMode = AppConfig.debugMode;
    // The system-app check walks every installed package.
    isSystemApplication = isSystemApplication(this,"com.tencent.mobileqq");
    boolean qqInstalled = PackageUtils.isPackageInstalled(this, "com.tencent.mobileqq", 0);
    // With MATCH_UNINSTALLED_PACKAGES, a package that was removed but kept its data still matches.
    // Not installed but still matched therefore means leftover QQ data.
    boolean qqUninstalled = PackageUtils.isPackageInstalled(this, "com.tencent.mobileqq", PackageManager.MATCH_UNINSTALLED_PACKAGES);
    if (isSystemApplication) { // 如果是系统应用
      // A system QQ blocks theming: a fragment with a notice image covers page_container and the
      // event is counted.
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      AppStoreHelper.showFragment(transaction,R.id.page_container,R.drawable.icon_qq_system);
      MobclickAgent.onEvent(this,"unable_beautify_is_system_qq");
    } else if (!qqInstalled && qqUninstalled){ // 如果安装了未卸载的QQ，也需要提示卸载错误
      MobclickAgent.onEvent(this,"unable_beautify_residual");
      // 显示残留提示的
      FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
      AppStoreHelper.showFragment(transaction,R.id.page_container,R.drawable.icon_qq_residual);
    } else {
      // Only this path starts the save chain, with a new builder so that files from an earlier run
      // are not reused.
      this.themeBuilder = new ResourceManager();
      this.initThemeBuilder();
      // First link of the chain; handleEvent continues it from there.
      this.saveImage(33554552);
      MobclickAgent.onEvent(this,"qq_beautify_click_next_step");
      AppLogger.logDebug("test_qq_beautify","qq_beautify_click_next_step");
      // Only this path returns the parent's result; the two blocking paths return false.
      return super.onTitleRightClick();
    }

    return false;
  }

  private boolean isSystemApplication(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return false;
    }
    PackageManager packageManager = context.getPackageManager();
    // Scans all installed packages; a package absent from the list gives false.
    List<PackageInfo> infos = packageManager.getInstalledPackages(0);
    for (PackageInfo info : infos) {
      if (info.packageName.equals(packageName)) {
        // A matching package counts as a system app only if its application flags include
        // FLAG_SYSTEM.
        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
          //判断是系统应用
          return true;
        }
      }
    }
    return false;
  }
  // 关闭或显示安装提示view
  private void setTipVisible(boolean isVisible, int imgRes){
    if (isVisible) {
      this.installTipsWrapper.setVisibility(View.VISIBLE);
      // imgRes is read only when showing; hiding ignores it, so callers pass 0.
      this.beautifyTipImage.setImageResource(imgRes);
    } else {
      this.installTipsWrapper.setVisibility(View.GONE);
    }

  }

}
