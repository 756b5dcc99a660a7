/*
 * Shows a swipeable full-screen pager of pictures, taken from the static pendingPictures list,
 * with back, download and share controls over it. onActivityCreate reads the launch extras, copies
 * the pending list, builds the pager adapter and attaches the page and touch listeners. From then
 * on onPageSelected keeps currentPosition and currentPicture matched to the pager, reloads the
 * blurred background and may request another page. A download runs through startDownload in this
 * order: an optional hint dialog, then a storage-permission check, then an async save whose result
 * comes back to onResult; a save may also trigger an interstitial ad load. A short tap on the
 * pager slides the controls out of view or back in.
 */
package com.dorsalia.elf.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.view.RotateLoadingView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.AppLogger;
import app.ui.listeners.Base64;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BlurTransformation;
import app.ui.listeners.EventReporter;
import app.ui.listeners.HideOnAnimationEndListener;
import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.ImageTransformation;
import app.ui.listeners.IntCache;
import app.ui.listeners.InterstitialAdListener;
import app.ui.listeners.InterstitialAdManager;
import app.ui.listeners.PaddingUtils;
import app.ui.listeners.PictureDetailEmptyCallback;
import app.ui.listeners.PictureDetailHideCallback;
import app.ui.listeners.PictureDetailPagerAdapter;
import app.ui.listeners.PictureLoadTask;
import app.ui.listeners.QqShareDefault;
import app.ui.listeners.RequestQueueHolder;
import app.ui.listeners.AsyncResultCallback;
import app.ui.listeners.ShareResultListener;
import app.ui.listeners.NoticeDialog;
import app.ui.listeners.NoticeDialogBuilder;
import app.ui.listeners.ToastManager;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.TimeUtils;

/**
 * 说明：图集详情页 PictureDetailActivity
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PictureDetailActivity extends BaseActivity implements View.OnClickListener,
    AsyncResultCallback {
  /**
   * Filled from outside before this screen starts. onActivityCreate copies its contents into pictures and
   * sets it back to null, so a later launch that does not fill it again starts with an empty list.
   */
  public static List<? extends Picture> pendingPictures;
  /**
   * Request code that onRequestPermissionsResult matches in order to rerun startDownload after the
   * user answers.
   */
  private final int permissionRequestCode = 123;
  private ViewPager viewPager;
  public RelativeLayout parentLayout;
  /**
   * Index of the picture to open first, from the launch extra; it is used directly as a list
   * index, so it must lie inside pictures.
   */
  private int wallpaperPosition;
  private int currentPosition;
  private ArrayList<Picture> pictures;
  private ImageView backButton;
  private ImageView downloadButton, shareButton;
  private Picture currentPicture;
  private String wallpaperTitle;
  private int wallpaperCol;
  private int wallpaperId;
  private float touchX, touchY;
  private String previewType;
  private PictureDetailPagerAdapter pagerAdapter;
  /**
   * Page number for the next page request; handlePreviewAction reads it, and only nextPreviewPage
   * advances it.
   */
  private int previewPage;
  /**
   * Upper bound for previewPage; 0 means no bound in handlePreviewAction.
   */
  private int previewMaxPage;
  private TypedAccess settings;
  private RotateLoadingView loadingView;
  /**
   * Shared manager whose interstitialAD field this activity fills in onActivityCreate; the field
   * below remembers which instance was created here.
   */
  private InterstitialAdManager adManager = InterstitialAdManager.getInstance();
  private InterstitialAD interstitialAD;
  private ImageView blurImage;

  /**
   * Static accessors give the helper classes (pager loading, hint dialog, animation) access to
   * private state.
   */
  public static ArrayList<Picture> getPictures(PictureDetailActivity activity) {
    return activity.pictures;
  }

  public static PictureDetailPagerAdapter getPagerAdapter(PictureDetailActivity activity) {
    return activity.pagerAdapter;
  }

  public static int nextPreviewPage(PictureDetailActivity activity) {
    // Post-increment: with previewPage at 2 the caller gets 2 and the field becomes 3.
    return activity.previewPage++;
  }

  public static ImageView getDownloadButton(PictureDetailActivity activity) {
    return activity.downloadButton;
  }

  public static void startDownload(PictureDetailActivity activity) {
    activity.startDownload();
  }

  @Override protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    Intent intent = getIntent();
    // Missing extras default to -1, which handlePreviewAction treats as "not given" for the column
    // and id.
    wallpaperPosition = intent.getIntExtra("wallpaper_position", -1);
    wallpaperCol = intent.getIntExtra("wallpaper_col", -1);
    wallpaperId = intent.getIntExtra("wallpaper_id", -1);
    wallpaperTitle = intent.getStringExtra("wallpaper_title");
    previewType = intent.getStringExtra("perview_type");
    previewPage = intent.getIntExtra("perview_page", 0);
    previewMaxPage = intent.getIntExtra("perview_maxpage", 0);

    // pictures is created before any check, so the size tests below see an empty list rather than
    // null when nothing was passed in.
    pictures = new ArrayList<>();
    if (pendingPictures != null && pendingPictures.size() != 0) {
      pictures.addAll(pendingPictures);
      pendingPictures = null;
    }

    setContentView(R.layout.activity_wallpaperdetail);
    viewPager = (ViewPager) findViewById(R.id.vp);
    backButton = (ImageView) findViewById(R.id.img_back);
    downloadButton = (ImageView) findViewById(R.id.img_download);
    shareButton = (ImageView) findViewById(R.id.img_share);
    blurImage = (ImageView) findViewById(R.id.blur_image);
    loadingView = (RotateLoadingView) findViewById(R.id.loading);

    backButton.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);

    // With no pictures, the adapter, listeners, parentLayout and currentPicture all stay unset;
    // the click handlers check currentPicture for null for this reason.
    if (pictures.size() > 0) {
      pagerAdapter = new PictureDetailPagerAdapter(this, getSupportFragmentManager(), pictures,
          previewType);
      viewPager.setAdapter(pagerAdapter);
      viewPager.setCurrentItem(wallpaperPosition);
      // currentPosition is seeded from the same index as the pager, so the picture read next
      // matches the page on screen.
      currentPosition = wallpaperPosition;
      parentLayout = (RelativeLayout) findViewById(R.id.parent);
      viewPager.addOnPageChangeListener(new PictureDetailPageListener());
      viewPager.setOnTouchListener(new PictureSwipeTouchListener());

      currentPicture = pictures.get(currentPosition);
      //小妖APP视频无法分享
      if(currentPicture.getType()==0){
        shareButton.setVisibility(View.GONE);
      }
      loadBlurBackground(currentPicture);
      AppLogger.logDebug("test_img", "查看大图 = " + currentPicture.toString());
      trackPreviewClick(currentPosition);
      MobclickAgent.onEvent(this, "picturemix_perview");
    }

    // Settings store read by startDownload to decide whether the download hint dialog comes first.
    settings = IntCache.get(33554779);
    showLoading();

    /* 初始化插屏 广告 */
    adManager.interstitialAD = new InterstitialAD(this, "YOUR_QQ_APP_ID", "YOUR_INTERSTITIAL_POS_ID");
    // The listener gets both the manager and this activity. onDestroy releases the ad only while
    // the manager still holds this same instance.
    adManager.interstitialAD.setADListener(new InterstitialAdListener(adManager, this));
    interstitialAD = adManager.interstitialAD;
  }

  @Override protected void onDestroy() {
    // Identity check, so an ad that another screen has since placed on the manager is left in
    // place.
    if (adManager.interstitialAD == interstitialAD) {
      adManager.interstitialAD = null;
    }
    super.onDestroy();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * Lets super handle the event first, records the down X, and then always reports the event as
   * consumed, whatever super returned.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    super.dispatchTouchEvent(ev);
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchX = (int) ev.getX();
        break;
      default:
        break;
    }
    return true;
  }

  private void loadBlurBackground(Picture picture) {
    // Only avatar-type pictures get a blurred background; for other types blurImage keeps whatever
    // it showed before.
    if (picture.getType() == Picture.TYPE_AVATAR) {
      String previewUrl = picture.getPreviewProperty();
      Drawable placeHolder =
          ResourcesCompat.getDrawable(getResources(), R.drawable.avatar_blur_bg, getTheme());

      Bitmap bitmap;
      // The placeholder bitmap is reused directly when the drawable already wraps one. Otherwise
      // the drawable is drawn onto a new bitmap of its intrinsic size.
      if (placeHolder instanceof BitmapDrawable && ((BitmapDrawable) placeHolder).getBitmap()
          != null) {
        bitmap = ((BitmapDrawable) placeHolder).getBitmap();
      } else {
        if (placeHolder.getIntrinsicWidth() > 0 && placeHolder.getIntrinsicHeight() > 0) {
          bitmap =
              Bitmap.createBitmap(placeHolder.getIntrinsicWidth(), placeHolder.getIntrinsicHeight(),
                  Bitmap.Config.ARGB_8888);
        } else {
          // Drawables without an intrinsic size, such as plain colours that report -1, are drawn
          // onto a 1x1 bitmap instead.
          bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        placeHolder.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        placeHolder.draw(canvas);
      }
      //加载背景
      ImageLoader.with(this)
          .load(Uri.parse(previewUrl))
          .transform(new ImageTransformation[] { new BlurTransformation(this, previewUrl, bitmap) })
          .into(blurImage);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back:
        finish();
        break;
      case R.id.img_download:
        if (currentPicture != null) startDownload();
        break;
      case R.id.img_share:
        if (currentPicture != null) {
          // The {t} slot becomes "i" for images and "a" for avatars, and the Base64 of getIn is
          // appended after "in=". Type 0 and any other type leave imgUrl null, which ends in the
          // share-failure toast.
          String baseWebPicUrl = "http://share.example/h5/html/ss{t}.html?in=";
          String imgUrl = null;
          int type = currentPicture.getType();
          //小妖视频，不给分享
          if (type != 0) {
            if (type == Picture.TYPE_IMAGE) {
              baseWebPicUrl = baseWebPicUrl.replace("{t}", "i");
              String encodeInfo = Base64.encode(currentPicture.getIn());
              imgUrl = baseWebPicUrl + encodeInfo;
            } else if (type == Picture.TYPE_AVATAR) {
              baseWebPicUrl = baseWebPicUrl.replace("{t}", "a");
              String encodeInfo = Base64.encode(currentPicture.getIn());
              imgUrl = baseWebPicUrl + encodeInfo;
            }
          }
          if (imgUrl != null) {
            String thumb = currentPicture.getThumbnailProperty();
            HashMap<String, String> eventParam = new HashMap<>();
            // The listener receives an empty event map together with this activity, and the
            // thumbnail URL is sent as the share image.
            QqShareDefault shareHelper =
                new QqShareDefault(new ShareResultListener(this, eventParam));
            shareHelper.setTitle(getString(R.string.share_title));
            shareHelper.setSummary(getString(R.string.share_image_summary));
            shareHelper.setTargetUrl(imgUrl);
            shareHelper.setImageUrl(thumb);
            shareHelper.setRequestType(1);
            shareHelper.send();
          } else {
            ToastManager.getInstance().showShort(R.string.share_fail);
          }
        }

        break;
      default:
        break;
    }
  }

  // 开始下载壁纸
  private void startDownload() {
    /* 下载提示对话框 */
    if (settings.getBoolean(33554728, true)) {
      // When the stored flag is true or unset, only the hint dialog is shown and nothing is saved
      // on this call; the dialog's listener receives this activity.
      NoticeDialogBuilder noticeBuilder =
          NoticeDialog.builder(this).setContent(R.string.download_hints_content2);
      noticeBuilder.listener = new PictureDetailHideCallback(this);
      noticeBuilder.build().show();
    } else {
      // Fullscreen and the spinner are turned on before the permission check. The denial branch of
      // onRequestPermissionsResult turns both off again.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      loadingView.start();

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // When the request is granted, startDownload runs again from the top, so the hint flag and
        // the permission are checked a second time.
        requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            permissionRequestCode);
      } else {
        String appName = getString(R.string.app_name);
        String fileName;
        //小妖视频使用 in 字段作为文件名
        if (currentPicture.getType() == 0) {
          // For type 0 the in field becomes the file name. The other branches build names such as
          // "avatar-12-345" from aid 12 and id 345.
          fileName = currentPicture.getIn();
        } else if (currentPicture.getType() == Picture.TYPE_AVATAR) {
          fileName = "avatar-" + currentPicture.getAid() + "-" + currentPicture.getId();
        } else {
          fileName = "image-" + currentPicture.getAid() + "-" + currentPicture.getId();
        }
        String downUrlCurrentPicture = currentPicture.getBaseUrl();
        // This activity is passed as the AsyncResultCallback. onResult reads data_file_path from the
        // returned Bundle, and a null path counts as a failed save.
        ImageFileUtils.saveImageAsync(downUrlCurrentPicture, fileName, appName, this);
        //处理插屏广告加载
        if (adManager.interstitialAD != null) {
          // nextInt(10) returns 0 to 9, and only 0 or 1 pass, which gives a two-in-ten chance; the
          // generator is seeded with the current time.
          boolean hitChance = new Random(TimeUtils.now()).nextInt(10) < 2;
          long lastTime = adManager.settings.getLong(33554756);
          // Whole minutes since the recorded time; abs keeps a clock set backwards from giving a
          // negative value. Integer division makes 119999 ms count as 1, which fails the check
          // below, while 120000 ms gives 2 and passes.
          long minutes = Math.abs(System.currentTimeMillis() - lastTime) / 1000L / 60L;
          // 两成概率加载，且无记录或距记录时间超过一分钟
          if (hitChance && (lastTime == 0L || minutes > 1L)) {
            adManager.interstitialAD.loadAD();
          }
        }
      }
    }
  }

  @Override
  public final void onResult(Object result) {
    // Stops the spinner started in startDownload; the result is expected to be a Bundle, and a
    // null data_file_path counts as a failure.
    loadingView.stop();
    Bundle bundle = (Bundle) result;
    String filePath = bundle.getString("data_file_path");

    HashMap<String, String> eventParam = new HashMap<>();
    if (filePath != null) {
      eventParam.put("download_status", "success");
      ToastManager.getInstance().showMessage("已保存到相册\"小妖精美化\"");
    } else {
      eventParam.put("download_status", "fail");
      ToastManager.getInstance().showMessage("保存失败");
    }
    MobclickAgent.onEvent(this, "picturemix_download", eventParam);
    // The picture id is narrowed to int for the report, and the event uses category 6, the same as
    // trackPreviewClick.
    EventReporter.report("pic_download_done", 6, (int) currentPicture.getId());
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case permissionRequestCode:
        // An empty grantResults array, as happens when the request is cancelled, is handled the
        // same as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          startDownload();
        } else {
          loadingView.stop();
          // Undoes the fullscreen flag and spinner that startDownload set before asking.
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          ToastManager.getInstance().showMessage("权限不足");
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Page listener; only selection changes matter here, and the scroll callbacks are left empty.
   */
  private class PictureDetailPageListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps currentPosition and currentPicture in step with the pager. Unlike onActivityCreate, this also
     * shows the share button again for types other than 0.
     */
    @Override public void onPageSelected(int position) {
      currentPosition = position;
      currentPicture = pictures.get(position);
      if(currentPicture.getType()==0){
        shareButton.setVisibility(View.GONE);
      }else{
        shareButton.setVisibility(View.VISIBLE);
      }
      loadBlurBackground(currentPicture);
      trackPreviewClick(position);
      handlePreviewAction();
    }
  }

  /**
   * Detects a tap on the pager. A touch that moves less than 20 px on both axes and lifts within
   * 500 ms counts: a down at (100,200) and an up at (110,205) after 300 ms toggles the controls.
   */
  private class PictureSwipeTouchListener implements View.OnTouchListener {
    private long startTime;

    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchX = (int) motionEvent.getX();
          touchY = (int) motionEvent.getY();
          startTime = System.currentTimeMillis();
          break;
        // A cancel is measured like an up, so a gesture the pager takes over can still count as a
        // tap if it was short and still.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          float endX = (int) motionEvent.getX();
          float endY = (int) motionEvent.getY();
          long endTime = System.currentTimeMillis();
          if ((Math.abs(endY - touchY) < 20 && Math.abs(endX - touchX) < 20) && (
              endTime - startTime < 500)) {
            toggleControls();
          }
          break;
      }
      // Returns false so the pager still receives the touch and can scroll.
      return false;
    }
  }

  /* 切换控制区域 */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB) public final void toggleControls() {
    // The download button's visibility decides the direction. Hiding slides download down, and
    // back and share up, by their height plus the padding; the download animation carries
    // HideOnAnimationEndListener.
    if (downloadButton.getVisibility() == View.VISIBLE) {
      ObjectAnimator objectAnimator =
          ObjectAnimator.ofFloat(downloadButton, "translationY", 0, downloadButton.getHeight()
              + PaddingUtils.getPaddingPx(this));
      objectAnimator.setDuration(100);
      objectAnimator.addListener(new HideOnAnimationEndListener(this));
      objectAnimator.start();

      ObjectAnimator
          .ofFloat(backButton, "translationY", 0, -backButton.getHeight() - PaddingUtils.getPaddingPx(
              this))
          .setDuration(100)
          .start();
      ObjectAnimator
          .ofFloat(shareButton, "translationY", 0, -shareButton.getHeight() - PaddingUtils.getPaddingPx(
              this))
          .setDuration(100)
          .start();
    } else {
      // The download button is made visible before it slides in. It starts from its height without
      // the padding, while back and share start from their height plus the padding.
      downloadButton.setVisibility(View.VISIBLE);
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(downloadButton, "translationY",
          new float[] { downloadButton.getHeight(), 0 });
      objectAnimator.setDuration(100);
      objectAnimator.start();

      ObjectAnimator.ofFloat(backButton, "translationY", -backButton.getHeight()
          - PaddingUtils.getPaddingPx(this), 0).setDuration(100).start();
      ObjectAnimator.ofFloat(shareButton, "translationY", -shareButton.getHeight()
          - PaddingUtils.getPaddingPx(this), 0).setDuration(100).start();
    }
  }

  /**
   * Public entry to hideLoading from BaseActivity.
   */
  public final void resetLoading() {
    hideLoading();
  }

  private void trackPreviewClick(int position) {
    // The size guard keeps an empty list from throwing here; position must still be a valid index.
    if (pictures.size() > 0) {
      Picture pic = pictures.get(position);
      EventReporter.report("pic_click_show_preview", 6, (int) pic.getId());
    }
  }

  /**
   * Does nothing without a preview type. The exact string "perview_avatar_out " opens the avatar
   * album and closes this screen; any other type asks for the next page of pictures.
   */
  private void handlePreviewAction() {
    if (previewType == null) return;
    if (previewType.equals("perview_avatar_out ")) {
      // The album screen is opened only when the column, id and title were all passed in at
      // launch.
      if (wallpaperCol == -1 || wallpaperId == -1 || TextUtils.isEmpty(wallpaperTitle)) {
        return;
      }
      Intent it = new Intent(this, AvatarAlbumActivity.class);
      it.putExtra("wallpaper_col", wallpaperCol);
      it.putExtra("wallpaper_id", wallpaperId);
      it.putExtra("wallpaper_title", wallpaperTitle);
      ActivityNavigator.start(this, it);
      finish();
    } else {
      // Stops once the page passes a set maximum: with previewMaxPage 5, page 6 returns here. A
      // maximum of 0 never stops the request.
      if (previewMaxPage != 0 && previewPage > previewMaxPage) return;
      // previewPage is read but not advanced here; the page URL also depends on the current
      // picture's type.
      String pageUrl = Picture.getPictureUrl(wallpaperId, previewPage, currentPicture.getType());
      PictureLoadTask pictureLoadTask =
          new PictureLoadTask(this, pageUrl, currentPicture.getType(),
              new PictureDetailEmptyCallback(this));
      // Queued with the empty-result callback; PictureDetailEmptyCallback receives this activity.
      RequestQueueHolder.add(pictureLoadTask, null);
    }
  }
}
