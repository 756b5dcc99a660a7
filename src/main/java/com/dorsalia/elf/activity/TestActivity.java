/*
 * Builds a crop screen whose crop fragment is configured entirely through intent extras, with a
 * default input image in the images cache folder and a default output file in the cache root. It
 * also wires two buttons and a date picker, and swaps the crop source when an image is picked.
 * onInit has to run first, because it creates cropFragment, which onImagePicked and
 * getCropFragment both read. Until then cropFragment is null, and a picked image only updates
 * inputUri.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.fragment.UCropFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import main.app.internal.base.android.api.platform.pkg.BaseActivity;
import main.app.internal.base.android.api.platform.pkg.TestButtonClickListener;
import main.app.internal.base.android.api.platform.pkg.TestButton2ClickListener;
import main.app.internal.base.android.api.platform.pkg.TestDateSelectedListener;
import main.app.internal.base.android.api.platform.pkg.TestActivityTask;
import app.ui.listeners.CacheDirProvider;
import main.app.internal.base.android.api.platform.pkg.FileImageSource;
import main.app.internal.base.android.api.platform.pkg.ImagePickResult;
import main.app.internal.base.android.api.platform.pkg.TimePickDialog;
import main.app.internal.base.android.api.platform.pkg.TimePickType;
import main.app.internal.base.android.api.platform.pkg.SupportFragmentManager;
import main.app.internal.base.android.api.platform.pkg.SupportFragmentTransaction;

public class TestActivity extends BaseActivity {
  private File imagesDir = null;
  /**
   * Starts at the default image and is replaced by each picked image's file URI. Only its first
   * value reaches the fragment, through the intent built in onInit.
   */
  private Uri inputUri = null;
  private UCropFragment cropFragment;
  private Uri outputUri = null;
  private File defaultImageFile = null;
  private File defaultOutputFile = null;
  private SupportFragmentManager fragmentManager;
  private SupportFragmentTransaction fragmentTransaction;

  /**
   * Returns null if onInit has not yet run on the given activity.
   */
  public static UCropFragment getCropFragment(TestActivity testActivity) {
    return testActivity.cropFragment;
  }

  @Override
  protected final void onInit(@Nullable Bundle bundle) {
    super.onInit(bundle);
    setContentView(R.layout.activity_test);

    // The images directory must be resolved first because the default input file is built inside
    // it, while the output goes to the cache root.
    imagesDir = CacheDirProvider.getDir("images");

    defaultImageFile = new File(imagesDir, "black_white_default_img.jpg");
    inputUri = Uri.fromFile(defaultImageFile);

    defaultOutputFile = new File(CacheDirProvider.getRootDir(), "default.jpg");
    outputUri = Uri.fromFile(defaultOutputFile);


    Intent intent = new Intent();

    Bundle bundle2 = new Bundle();
    bundle2.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
    bundle2.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);

    // The ratio is fixed at 3:2; the keys below also hide the crop frame and grid, make the dimmed
    // layer white and set the allowed gestures.
    bundle2.putFloat("com.yalantis.ucrop.AspectRatioX", 3);
    bundle2.putFloat("com.yalantis.ucrop.AspectRatioY", 2);

    bundle2.putBoolean("com.yalantis.ucrop.ShowCropFrame", false);
    bundle2.putInt("com.yalantis.ucrop.DimmedLayerColor", Color.WHITE);
    bundle2.putBoolean("com.yalantis.ucrop.ShowCropGrid", false);

    bundle2.putIntArray("com.yalantis.ucrop.AllowedGestures", new int[]{1, 0, 3});
    intent.putExtras(bundle2);


    // The intent must be fully filled before this point, because the fragment receives it here.
    // R.id.container only exists after setContentView above.
    cropFragment = new UCropFragment(intent);
    fragmentManager = getSupportFragmentManager();
    fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.container, cropFragment.getFragment());
    fragmentTransaction.commit();


    Button viewById = (Button) findViewById(R.id.button);
    viewById.setOnClickListener(new TestButtonClickListener(this));


    findViewById(R.id.button2).setOnClickListener(new TestButton2ClickListener(this));

    AppContext.post(new TestActivityTask(this));



    // The picker starts at the current date with year, month and day columns. rootView is touched
    // only after initView, and its outer container's touch listener is cleared.
    TimePickDialog picker1 = new TimePickDialog(this, TimePickType.YEAR_MONTH_DAY);
    picker1.setDate(new Date());
    picker1.initView();
    picker1.rootView.findViewById(com.dorsalia.timepickdialog.R.id.outmost_container).setOnTouchListener(null);
    picker1.setOnDateSelectedListener(new TestDateSelectedListener(this));
    // attach the picker only when it is not already on screen
    boolean isShowing = false;
    // A parent view or the showing flag both count as on screen. Setting showing before attach
    // makes any later pass through this check skip attaching.
    if (picker1.rootView.getParent() == null && !picker1.showing) {
      isShowing = false;
    } else {
      isShowing = true;
    }
    if (!isShowing) {
      picker1.showing = true;
      picker1.attach(picker1.rootView);
    }
  }


  /**
   * A new formatter is made on each call, so callers never share SimpleDateFormat state; the
   * pattern yields year-month-day then hour:minute.
   */
  public static String formatDate(Date date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(date);
  }

  @Override
  protected final void onPageReady() {
    super.onPageReady();
  }

  /**
   * 此处真正接受图片选中的回调
   */
  @Override
  protected final void onImagePicked(ImagePickResult result) {
    super.onImagePicked(result);
    //获取选中图片的第一张的本地路径
    String wallPaperPath = result.images.get(0).getPath();
    File cropFile = new File(wallPaperPath);
    // inputUri changes even when no fragment exists, but the fragment only sees the new image
    // through setImageSource below.
    inputUri = Uri.fromFile(cropFile);

    if (cropFragment != null) {
      // An empty path leaves the fragment on the image it already shows.
      if (!TextUtils.isEmpty(wallPaperPath)) {
        cropFragment.setImageSource(new FileImageSource(cropFile));
      }
    }
  }
}
