/*
 * Supplies one picture in one of two modes read from the fragment arguments. Mode 1 loads an image
 * file into a crop view and saves a cropped PNG; mode 3 shows an editable text box whose rendered
 * bitmap becomes the picture. Requests and results go out as events through the Poster taken from
 * extra 33554776, including the right-title action code passed to the constructor. The title and
 * button texts and that code are saved and restored across re-creation. Views and mode are set in
 * initViews, so onCreate's text changes and every mode switch depend on it having run.
 */
package com.dorsalia.elf.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.takephoto.GestureCropImageView;
import com.dorsalia.takephoto.UCropView;
import com.dorsalia.view.TitleView;

import java.io.File;

import app.ui.listeners.BitmapResource;
import app.ui.listeners.AppConfig;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.CropResultCallback;
import app.ui.listeners.Event;
import app.ui.listeners.GlobalLayoutCallback;
import app.ui.listeners.KeyTable;
import app.ui.listeners.Poster;
import app.ui.listeners.ResultCallback;
import app.ui.listeners.SecretPictureOperations;
import app.ui.listeners.TransformCallback;
import app.ui.listeners.TransformImageListener;
import app.ui.listeners.ViewFinder;
import app.ui.listeners.TimeUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CrypticSelectPictureFragment extends ActivityContext
    implements View.OnClickListener, SecretPictureOperations {
  /**
   * Keys are prefixed with the class name to keep them apart from other Bundle entries. Save and
   * restore use the same constants, so the strings only need to match each other.
   */
  private static final String KEY_PREFIX = CrypticSelectPictureFragment.class.getName() + ".";
  private static final String RIGHT_ACTION_CODE_KEY = KEY_PREFIX + "RIGHT_ACTION_CODE";
  private static final String RIGHT_TEXT_RES_KEY = KEY_PREFIX + "RIGHT_TEXT_RES ";
  private static final String SELECT_BUTTON_TEXT_RES_KEY = KEY_PREFIX + "SELECT_BUTTON_TEXT_RES ";
  private static final String LEFT_TEXT_RES_KEY = KEY_PREFIX + "LEFT_TEXT_RES";
  public static String TAG = "CrypticPictureActivity";
  /**
   * 运行模式
   */
  private int mode;

  private TextView selectButton;

  /**
   * 图片裁剪视图
   */
  private UCropView cropView;

  /**
   * 是否注册了布局该监听器
   */
  private boolean listenerRegistered;
  /**
   * 导航条
   */
  private TitleView titleBar;
  private GestureCropImageView cropImageView;
  private EditText contentEdit;
  private String errorMessage;
  private Uri sourceUri;
  /**
   * Code posted by the right title button in both modes. In mode 3, the value 33554504 also
   * selects the "after" default text.
   */
  private int rightActionCode;
  private int rightTextRes;
  /**
   * Upper bound in pixels for both the width and height of the crop output; it is set only in mode
   * 1.
   */
  private int maxImageSize;
  /**
   * Taken from extra 33554776 in onCreate; every outgoing event goes through it.
   */
  private Poster eventBus;
  private RelativeLayout rootLayout;
  private int selectButtonTextRes;
  private int leftTextRes;
  private boolean keyboardShown;
  /**
   * Set only by setFilePath, together with errorMessage.
   */
  private boolean hasErrorMessage;


  /**
   * 图片加载监听器
   */
  private TransformImageListener transformListener = new TransformCallback(this);

  //键盘显示监听器
  ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutCallback(this);

  public static UCropView getCropView(CrypticSelectPictureFragment fragment) {
    return fragment.cropView;
  }

  /**
   * Stores the flag and returns it, so a caller can update and test it in one expression. onClick
   * reads it to choose between showing and hiding the keyboard.
   */
  public static boolean updateKeyboardShown(CrypticSelectPictureFragment fragment, boolean shown) {
    fragment.keyboardShown = shown;
    return shown;
  }

  public static GestureCropImageView getCropImageView(CrypticSelectPictureFragment fragment) {
    return fragment.cropImageView;
  }

  public static RelativeLayout getRootLayout(CrypticSelectPictureFragment fragment) {
    return fragment.rootLayout;
  }

  public static TitleView getTitleBar(CrypticSelectPictureFragment fragment) {
    return fragment.titleBar;
  }

  public static boolean isKeyboardShown(CrypticSelectPictureFragment fragment) {
    return fragment.keyboardShown;
  }

  @Keep
  public CrypticSelectPictureFragment() {

  }

  /**
   * @param selectButtonTextRes 顶部【选择图片】按钮显示的文字资源id,0则不改变默认值
   * @param leftTextRes         左侧按钮显示的文字资源id,0则不改变默认值
   * @param rightTextRes        右侧侧按钮显示的文字资源id,0则不改变默认值
   * @param rightActionCode     右侧侧按钮点击后发布出去的事件码
   */
  public CrypticSelectPictureFragment(int selectButtonTextRes, int leftTextRes, int rightTextRes, int rightActionCode) {
    this.rightTextRes = rightTextRes;
    this.rightActionCode = rightActionCode;
    this.selectButtonTextRes = selectButtonTextRes;
    this.leftTextRes = leftTextRes;
  }

  @Override
  protected final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cryptic_select_picture_fragment);
    // Both flags are reset on each creation; initViews registers the layout listener, but only in
    // mode 3.
    keyboardShown = false;
    listenerRegistered = false;
    eventBus = (Poster) getExtra(33554776);
    // titleBar and selectButton are assigned in initViews, which must already have run. A resource
    // id of 0 keeps the layout's default text.
    if (leftTextRes != 0) {
      titleBar.setLeftText(leftTextRes);
    }
    if (rightTextRes != 0) {
      titleBar.setRightText(rightTextRes);
    }
    if (selectButtonTextRes != 0) {
      selectButton.setText(selectButtonTextRes);
    }
  }

  @Override
  protected final void onResume() {
    super.onResume();
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    // Only mode 3 registers the global layout listener, so only then is there one to remove.
    if (listenerRegistered) {
      rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
      keyboardShown = false;
    }
  }

  @Override
  protected final void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // The no-argument constructor leaves these four values at 0, so they are saved here to survive
    // re-creation; onRestoreInstanceState reads them back with the same keys.
    outState.putInt(RIGHT_ACTION_CODE_KEY, rightActionCode);
    outState.putInt(RIGHT_TEXT_RES_KEY, rightTextRes);
    outState.putInt(SELECT_BUTTON_TEXT_RES_KEY, selectButtonTextRes);
    outState.putInt(LEFT_TEXT_RES_KEY, leftTextRes);
  }

  @Override
  protected final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // getInt returns 0 for a missing key, which the text fields treat as keeping the default.
    rightActionCode = savedInstanceState.getInt(RIGHT_ACTION_CODE_KEY);
    rightTextRes = savedInstanceState.getInt(RIGHT_TEXT_RES_KEY);
    selectButtonTextRes = savedInstanceState.getInt(SELECT_BUTTON_TEXT_RES_KEY);
    leftTextRes = savedInstanceState.getInt(LEFT_TEXT_RES_KEY);
  }

  @Override
  public final void initViews(ViewFinder finder) {
    super.initViews(finder);
    rootLayout = (RelativeLayout) finder.findViewById(R.id.rootView);
    titleBar = (TitleView) finder.findViewById(R.id.title_bar);
    selectButton = (TextView) finder.findViewById(R.id.select_image);
    selectButton.setOnClickListener(this);
    Bundle bundle = getFragment().getArguments();
    if (bundle != null) {
      // Mode and file path come from the fragment arguments. With no arguments, mode stays 0,
      // neither branch runs, and cropView and contentEdit stay null.
      mode = bundle.getInt(KeyTable.getKeyName(33554774));
      String filePath = bundle.getString(KeyTable.getKeyName(33554771));
      switch (mode) {
        case 1: {
          cropView = (UCropView) finder.findViewById(R.id.ucrop);
          cropImageView = cropView.getCropImageView();
          cropImageView.setTransformImageListener(transformListener);
          // INVISIBLE rather than GONE, so the crop view keeps its place in the layout while
          // hidden.
          cropView.setVisibility(View.INVISIBLE);
          int fixed = ColorUtils.dpToPx(this, 17.5f);
          // The maximum size is the screen width minus 17.5 dp on each side. On a 1080 px wide
          // screen where 17.5 dp converts to 52 px, this gives 976, applied to both axes.
          maxImageSize = ColorUtils.getScreenSize((Activity) getBaseContext()).width - fixed * 2;
          cropImageView.setMaxResultImageSizeX(maxImageSize);
          cropImageView.setMaxResultImageSizeY(maxImageSize);
          if (!TextUtils.isEmpty(filePath)) {
            loadImage(new BitmapResource(new File(filePath)));
          }
        }
        break;
        case 3: {
          contentEdit = (EditText) finder.findViewById(R.id.edit_content);
          contentEdit.setOnClickListener(this);
          // The default text follows the action code; a non-empty path argument then replaces it
          // as the box's content.
          int resId = rightActionCode == 33554504 ? R.string.cryptic_textimg_after_default : R.string.cryptic_textimg_before_default;
          contentEdit.setText(getResources().getString(resId));
          contentEdit.setFocusable(true);
          contentEdit.setFocusableInTouchMode(true);
          // The guard keeps a repeated initViews call from adding the listener twice.
          if (!listenerRegistered) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            listenerRegistered = true;
          }
          contentEdit.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(filePath)) {
            contentEdit.setText(filePath);
          }
        }
        break;
      }
    }
  }

  @Override
  public final void setPicture(BitmapResource picture) {
    loadImage(picture);
  }

  public final void loadImage(BitmapResource resource) {
    // Each load gets an output file in the temp directory, named with the current time.
    Uri outputUri = Uri.fromFile(new File(CacheDirProvider.getTempDir(), TimeUtils.now() + ".png"));
    // Outside mode 1, cropImageView is null and loading is skipped. A failure during loading is
    // swallowed, and its stack trace is printed only in debug mode.
    if (cropImageView != null) {
      try {
        showLoading();
        // onTitleRightClick in mode 1 proceeds only once this field is non-null.
        sourceUri = Uri.fromFile(resource.file);
        cropImageView.setImageUri(sourceUri, outputUri);
      } catch (Exception e) {
        if (AppConfig.debugMode) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public final void removePicture(BitmapResource resource) {
    // Removal is requested by posting event 33554505 with the resource; no local state changes
    // here.
    Event event = Event.obtain(33554505);
    event.obj1 = resource;
    eventBus.post(event);
  }

  @Override
  public final void setFilePath(String path) {
    hasErrorMessage = true;
    errorMessage = path;
  }

  @Override
  protected final boolean onTitleRightClick() {
    switch (mode) {
      case 1: {
        // Mode 1 continues only after a picture has been loaded, and the event it posts carries no
        // payload.
        if (sourceUri != null) {
          eventBus.postEmpty(rightActionCode);
        } else {
          showToast(R.string.cryptic_step_not_ok);
        }
      }
      break;
      case 3: {
        // Mode 3 stops the edit box from taking further clicks and sends its current text as obj1.
        contentEdit.setClickable(false);
        Event event = Event.obtain(rightActionCode);
        event.obj1 = contentEdit.getText().toString();
        eventBus.post(event);
      }
      break;
    }
    // Returns true in every mode, including modes other than 1 and 3, where nothing is posted.
    return true;
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.select_image) {
      switch (mode) {
        case 1: {
          // In mode 1, choosing a new picture is requested through event 33554506.
          eventBus.postEmpty(33554506);
        }
        break;
        case 3: {
          showKeyboard();
        }
        break;
      }
    } else if (viewId == R.id.edit_content) {
      // keyboardShown is updated through updateKeyboardShown, so tapping the box switches between
      // showing and hiding the keyboard.
      if (!keyboardShown) {
        showKeyboard();
      } else {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
      }

    }
  }

  /**
   * 显示键盘
   */
  private void showKeyboard() {
    // Re-setting the text and selecting its length puts the cursor at the end; for "abc", the
    // selection lands at index 3.
    String text = contentEdit.getText().toString();
    contentEdit.setText(text);
    contentEdit.setSelection(text.length());
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.showSoftInput(contentEdit, 0);
  }

  @Override
  public final void loadPictures(@NonNull ResultCallback<BitmapResource> result) {
    switch (mode) {
      case 1: {
        // Crops and saves a PNG at quality 100, and hands the outcome to the caller's callback
        // through CropResultCallback.
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new CropResultCallback(this, result));
      }
      break;
      case 3: {
        // Mode 3 renders the edit box from its drawing cache: code 33554607 reports a bitmap, and
        // 33554608 reports a null cache. In any other mode, the callback is never called.
        contentEdit.setDrawingCacheEnabled(true);
        Bitmap cache = contentEdit.getDrawingCache();
        if (cache != null) {
          result.onResult(new BitmapResource(cache), 33554607);
        } else {
          result.onResult(null, 33554608);
        }
      }
      break;
    }
  }

  public final String getContentText() {
    // contentEdit is assigned only in mode 3, so other modes get null.
    if (contentEdit != null) {
      return contentEdit.getText().toString();
    }
    return null;
  }
}
