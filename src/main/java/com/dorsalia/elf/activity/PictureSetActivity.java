/*
 * Shows one picture set, passed in as a parcelable extra: its card image, circular avatar,
 * nickname and memo, with buttons to copy the text or save the images. Saving has two steps
 * tracked by saveStep, first the card image and then the avatar. Each downloadAsync result arrives
 * on the main thread as an Event in handleEvent, which starts the avatar save after the first
 * success. After the second success it shows a dialog offering to open another app, which
 * openQqApp launches. The hint dialog, permission request and download follow the order set in
 * saveToAlbum.
 */
package com.dorsalia.elf.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.PictureSet;
import com.dorsalia.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.BitmapTransformation;
import app.ui.listeners.CircleCropTransformation;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.Event;
import app.ui.listeners.EventBus;
import app.ui.listeners.EventReporter;
import app.ui.listeners.ImageFileUtils;
import app.ui.listeners.ImageLoader;
import app.ui.listeners.IntCache;
import app.ui.listeners.KeyTable;
import app.ui.listeners.PictureSetCallback;
import app.ui.listeners.PictureSetNoopCallback;
import app.ui.listeners.PictureSetSaveCallback;
import app.ui.listeners.Poster;
import app.ui.listeners.QqHintLaunchTask;
import app.ui.listeners.TipsDialog;
import app.ui.listeners.NoticeDialog;
import app.ui.listeners.TipsDialogBuilder;
import app.ui.listeners.NoticeDialogBuilder;
import app.ui.listeners.ToastManager;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.ViewFinder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：QQ头像分享详情页
 */
@RequiresApi(api = android.os.Build.VERSION_CODES.HONEYCOMB)
public class PictureSetActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Read from the intent in bindViews; later steps expect it to be set, and the download button
   * returns early while it is null.
   */
  private PictureSet pictureSet;
  /**
   * Event poster that receives download results. It is obtained in onActivityCreate and released
   * in onActivityDestroy.
   */
  private Poster downloadHelper;
  private TextView nicknameView;
  private TextView memoView;
  private TypedAccess settings;
  /**
   * Which image the next saveToAlbum call downloads: 0 is the card, 1 is the avatar, and higher
   * values download nothing.
   */
  private int saveStep;
  /**
   * Successful saves in the current two-step run; handleEvent resets it together with saveStep.
   */
  private int saveCount;
  /**
   * Vertical offset from the launch intent, added to the avatar's top margin.
   */
  private int topOffset;

  /**
   * Lets the download hint's callback start the save it held back.
   */
  public static void saveToAlbum(PictureSetActivity activity) {
    activity.saveToAlbum();
  }

  @Override protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    setContentView(R.layout.item_picture_set);

    // This poster is the target handed to downloadAsync, and it is released in onActivityDestroy.
    downloadHelper = EventBus.obtainPoster(this);
    // Settings store read by saveToAlbum to decide whether the hint dialog comes first.
    settings = IntCache.get(33554779);
  }

  @Override protected final void onActivityDestroy() {
    super.onActivityDestroy();
    // Releases the poster and this subscriber after the base teardown.
    EventBus.release(downloadHelper, this);
  }

  /**
   * A null or empty path hides loading and resets both counters, with no report. The first success
   * starts the avatar save, and the second hides loading and shows the open-app dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public final void handleEvent(Event event) {
    // The event carries the saved path in obj1. With the first success saveCount becomes 1 and
    // saveToAlbum runs with saveStep 1; with the second it reaches 2, the dialog opens, and both
    // counters return to 0.
    String filePath = (String) event.obj1;
    if (!TextUtils.isEmpty(filePath)) {
      saveCount++;
      if (saveCount >= 2) {
        hideLoading();
        TipsDialogBuilder tipsDialogBuilder = TipsDialog.newBuilder(this)
            .setMessage(R.string.qq_set_save_to_album)
            .setMessage(R.string.qq_set_setting)
            .setOkText(R.string.qq_set_open_qq);
        tipsDialogBuilder.buttonColor = R.color.save_qq_set_suc_button_color;
        tipsDialogBuilder.listener = new PictureSetCallback(this);
        TipsDialog tipsDialog = tipsDialogBuilder.build();
        tipsDialog.show();

        saveCount = 0;
        saveStep = 0;
      } else {
        //下载壁纸完毕，再保存一张图片
        saveToAlbum();
      }
      HashMap<String, String> eventParam = new HashMap<>();
      if (!TextUtils.isEmpty(filePath)) {
        eventParam.put("download_status", "success");
        // saveCount is 0 only right after the reset above, so this toast appears once per
        // completed pair rather than after the card alone.
        if (saveCount == 0) {
          ToastManager.getInstance().showMessage("已保存到相册\"小妖精美化\"");
        }
      } else {
        eventParam.put("download_status", "fail");
        ToastManager.getInstance().showMessage("保存失败");
      }
      MobclickAgent.onEvent(this, "picturemix_download", eventParam);
      // Reports with category 5 and the set id narrowed to int.
      EventReporter.report("pic_download_done", 5, (int) pictureSet.getId());
    } else {
      hideLoading();
      saveCount = 0;
      saveStep = 0;
    }
  }

  @Override public final void bindViews(ViewFinder finder) {
    super.bindViews(finder);
    // The root container is stretched to the full height.
    RelativeLayout item_container = (RelativeLayout) finder.findViewById(R.id.rootView);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item_container.getLayoutParams();
    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
    item_container.setLayoutParams(params);

    TitleView titleView = finder.findViewById(R.id.titleView);
    titleView.setVisibility(View.VISIBLE);
    ImageView imgMask = finder.findViewById(R.id.img_mask);
    imgMask.setVisibility(View.GONE);
    //分割线
    View splitLine = finder.findViewById(R.id.pictureSet_split_line);
    splitLine.setVisibility(View.GONE);
    //主页中用到的视图
    ImageView imgAvatar = finder.findViewById(R.id.img_avatar);
    ImageView imgCard = finder.findViewById(R.id.img_card);
    nicknameView = finder.findViewById(R.id.nickname);
    memoView = finder.findViewById(R.id.memo);
    LinearLayout bottom_container = finder.findViewById(R.id.bottom_container);
    bottom_container.setVisibility(View.VISIBLE);

    if (getIntent() != null) {
      // The set is read from the extras under a key from KeyTable; the card and the avatar below
      // both come from it.
      pictureSet = getIntent().getExtras().getParcelable(KeyTable.getKeyName(33554741));
      //加载背景图片
      ImageLoader.with(this).load(pictureSet.getThumbnailProperty()).into(imgCard);
      //调整顶部头像的位置
      topOffset = getIntent().getIntExtra(KeyTable.getKeyName(33554742), 0);
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) imgAvatar.getLayoutParams();
      // Top margin is the passed offset plus 50 dp in pixels; an offset of 0 on a density-3 screen
      // gives 150 px.
      int sourceTopMargin = topOffset + ColorUtils.dpToPx(this, 50.0F);
      layoutParams.topMargin = sourceTopMargin;
      imgAvatar.setLayoutParams(layoutParams);
      //加载头像
      ImageLoader.with(this)
          .load(pictureSet.getAvatarTp())
          .bitmapTransform(new BitmapTransformation[] { new CircleCropTransformation(this) })
          .into(imgAvatar);

      memoView.setText(pictureSet.getMemo());
      nicknameView.setText(pictureSet.getNickname());
    }
  }

  /**
   * The copy buttons act only when the text view is not empty.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_copy_NickName:
        CharSequence nicknameStr = nicknameView.getText();
        if (!TextUtils.isEmpty(nicknameStr)) {
          copyToClipboard(nicknameStr.toString(), R.string.copy_nickname_suc);
        }
        break;
      case R.id.btn_copy_Signature:
        CharSequence commentStr = memoView.getText();
        if (!TextUtils.isEmpty(commentStr)) {
          copyToClipboard(commentStr.toString(), R.string.copy_signature_suc);
        }
        break;
      case R.id.btn_download_use:
        if (null == pictureSet) return;
        saveToAlbum();
        break;
      default:
        break;
    }
  }

  // 将内容粘贴到剪贴板
  private void copyToClipboard(String text, int tip) {
    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    // Up to API 11 the older plain-text setText is used; later versions put a ClipData on the
    // clipboard.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
      cmb.setText(text);
    } else {
      ClipData str = ClipData.newPlainText("str", text);
      cmb.setPrimaryClip(str);
    }
    // Confirmation dialog without a title, with its own colours and a listener that is given this
    // activity.
    NoticeDialogBuilder noticeBuilder = NoticeDialog.builder(this);
    noticeBuilder.showTitle = false;
    noticeBuilder = noticeBuilder.setContent(tip);
    noticeBuilder.contentColor = ContextCompat.getColor(this, R.color.copy_suc_content);
    noticeBuilder.buttonColor = ContextCompat.getColor(this, R.color.copy_suc_button);
    noticeBuilder.listener = new PictureSetNoopCallback(this);
    noticeBuilder.build().show();
  }

  private void saveToAlbum() {
    /* 下载提示对话框 */
    if (settings.getBoolean(33554728, true)) {
      NoticeDialogBuilder noticeBuilder =
          NoticeDialog.builder(this).setContent(R.string.download_hints_content2);
      noticeBuilder.listener = new PictureSetSaveCallback(this);
      noticeBuilder.build().show();
    } else {
      showLoading();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        // Request code matched in onRequestPermissionsResult, which calls saveToAlbum again when
        // the permission is granted.
        requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            33554604);
      } else {
        String downUrlPrimitiveCard = null;
        String fileName = null;
        String appName = getString(R.string.app_name);
        if (saveStep == 0) {
          // For the card, the file name is the last path segment before the last occurrence of the
          // suffix: ".../a/card7_pp.jpg" with suffix "_pp" gives "card7". Without the suffix the
          // name stays null, but the download still starts.
          downUrlPrimitiveCard = pictureSet.getBaseUrl();
          String splitStr = pictureSet.getSuffixPp();
          if (downUrlPrimitiveCard.contains(splitStr)) {
            String path =
                downUrlPrimitiveCard.substring(0, downUrlPrimitiveCard.lastIndexOf(splitStr));
            fileName = path.substring(path.lastIndexOf("/") + 1);
          }
        } else if (saveStep == 1) {
          downUrlPrimitiveCard = pictureSet.getAvatarBu();
          // For the avatar, the file name is everything after the last slash of its URL.
          fileName =
              downUrlPrimitiveCard.substring(downUrlPrimitiveCard.lastIndexOf("/") + 1);
        }
        // saveStep advances only when a download actually starts, so an empty URL leaves the step
        // unchanged.
        if (!TextUtils.isEmpty(downUrlPrimitiveCard)) {
          ImageFileUtils.downloadAsync(downUrlPrimitiveCard, fileName, appName, downloadHelper);
          saveStep++;
        }
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 33554604:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          saveToAlbum();
        } else {
          // A denied or cancelled request hides the spinner that saveToAlbum turned on.
          hideLoading();
          showToast(R.string.no_permission);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  /**
   * Does nothing when the package has no launch intent. After a successful start, QqHintLaunchTask
   * is posted with a one-second delay.
   */
  public static void openQqApp(PictureSetActivity activity) {
    PackageManager packageManager = activity.getPackageManager();
    Intent QQintent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
    if (QQintent != null) {
      QQintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      //通过startActivity来打开第三方程序，进入第三方应用程序
      boolean startSuc = ActivityNavigator.start(activity, QQintent);
      if (startSuc) {
        AppContext.postDelayed(new QqHintLaunchTask(activity), 1000L);
      }
    }
  }
}
