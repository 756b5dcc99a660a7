/*
 * Hosts a web album page in a WebView shell, in an album mode (avatar, wallpaper or QQ set) that
 * picks the title, the classify button and how saved files are named. Lifecycle order matters:
 * onCreate loads config, the event poster and the animations, then onViewCreated binds views and
 * the JS bridge, then onStart loads url. Saving and sharing run through static methods that take
 * the fragment as an argument. Static accessors beside them expose its private fields. A save
 * result returns as a SaveResultEvent on the main thread, which stops the spinner and reports the
 * outcome. Back and title presses are forwarded to the page through the bridge.
 */
package com.dorsalia.elf.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.view.LoadFailView;
import com.dorsalia.view.BasicWebView;
import com.dorsalia.view.RotateLoadingView;
import com.dorsalia.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import app.ui.listeners.ToastManager;
import app.ui.listeners.ReportConstants;
import app.ui.listeners.KeyTable;
import main.app.internal.base.android.api.platform.pkg.DialogFactory;
import main.app.internal.base.android.api.platform.pkg.HintDialogBuilder;
import main.app.internal.base.android.api.platform.pkg.AvatarClassifyFragment;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumContainerClickListener;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumReloadListener;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumBackPressedCallback;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumTitleBackCallback;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumCopyDialogListener;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumDownloadHintListener;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumSaveSuccessListener;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumShareCallback;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumBridgeListener;
import main.app.internal.base.android.api.platform.pkg.AvatarAlbumJsBridge;
import main.app.internal.base.android.api.platform.pkg.AlbumMode;
import main.app.internal.base.android.api.platform.pkg.WallpaperClassifyFragment;
import main.app.internal.base.android.api.platform.pkg.PictureType;
import main.app.internal.base.android.api.platform.pkg.PictureDownloader;
import main.app.internal.base.android.api.platform.pkg.ParamEncoder;
import main.app.internal.base.android.api.platform.pkg.ConfigProvider;
import main.app.internal.base.android.api.platform.pkg.Config;
import main.app.internal.base.android.api.platform.pkg.SaveResultEvent;
import app.ui.listeners.EventBus;
import main.app.internal.base.android.api.platform.pkg.EventHandle;
import main.app.internal.base.android.api.platform.pkg.BackPressHelper;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.TimeUtils;
import main.app.internal.base.android.api.platform.pkg.PageRoot;
import main.app.internal.base.android.api.platform.pkg.ShareBuilder;
import main.app.internal.base.android.api.platform.pkg.ResultCallback;
import main.app.internal.base.android.api.platform.pkg.ColorCompat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小头像相册壳儿
 */
@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public class H5_AvatarAlbumFragment extends ActivityContext {
  private static String LOG_TAG = "H5_AvatarAlbumFragment";
  public AlbumMode mode;
  public String url;
  /**
   * Flipped only in toggleFullScreen. onBackPressed reads it to decide whether back should leave
   * full screen.
   */
  private boolean fullScreen = false;
  /**
   * The ts query takes the time at construction, so each instance's URL differs by that value.
   */
  private String homeUrl = "https://webpages.example/vue/index.html#/avatar/?ts=" + TimeUtils.now();
  private BasicWebView webView;
  private boolean loaded;
  private Config config;
  private AvatarAlbumJsBridge jsBridge;
  private TitleView titleView;
  private Animation slideInAnimation;
  private Animation slideOutAnimation;
  private RotateLoadingView loadingView;
  /**
   * Counts successful saves in QQ set mode, and handleEvent shows the completion dialog from the
   * second one on.
   */
  private int saveCount;
  private EventHandle presenter;
  private EventHandle tracker;
  /**
   * Counts savePicture calls in QQ set mode while the download hint is on. Nothing shown resets
   * it.
   */
  private int qqSetClickCount;
  private LoadFailView loadFailView;

  @Keep
  public H5_AvatarAlbumFragment() {
  }

  /**
   * Field initializers have already run, so homeUrl is set when it is copied into url. Subclasses
   * call this constructor and then overwrite mode and url.
   */
  public H5_AvatarAlbumFragment(EventHandle tracker) {
    this.tracker = tracker;
    this.mode = AlbumMode.avatar;
    this.url = homeUrl;
    this.loaded = false;
  }

  @Override
  protected final void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_h5_avatar);
    this.config = ConfigProvider.get();
    // onDestroy releases this poster with the same fragment, and savePicture hands it to the
    // downloader.
    this.presenter = EventBus.obtainPoster(this);
    // getBaseContext is cast to Activity here and throughout, so the fragment must be hosted by an
    // Activity.
    this.slideInAnimation = AnimationUtils.loadAnimation((Activity) getBaseContext(), R.anim.push_left);
    this.slideOutAnimation = AnimationUtils.loadAnimation((Activity) getBaseContext(), R.anim.push_right);
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    EventBus.release(this.presenter, this);
  }

  @Override
  public final void onViewCreated(PageRoot rootView) {
    super.onViewCreated(rootView);
    this.titleView = (TitleView) rootView.findViewById(R.id.title_bar);
    int ui = 0;
    // QQ set mode gets no classify text on the right. Any other mode, including null, is handled
    // as wallpaper.
    if (this.mode == AlbumMode.qq_set) {
      ui = R.string.qq_set;
    } else if (this.mode == AlbumMode.avatar) {
      ui = R.string.avatar;
      this.titleView.setRightText(R.string.classify);
    } else {
      ui = R.string.wallpaper;
      this.titleView.setRightText(R.string.classify);
    }
    this.titleView.setLeftVisibility(View.GONE);
    this.titleView.setTitle((int) ui);
    this.webView = (BasicWebView) rootView.findViewById(R.id.web_view);
    this.loadingView = (RotateLoadingView) rootView.findViewById(R.id.loading);
    // The bridge wraps this same WebView, and onStart and toggleFullScreen reach the view through
    // it.
    this.jsBridge = new AvatarAlbumJsBridge(this, this.webView, (byte) 0);
    this.jsBridge.setListener(new AvatarAlbumBridgeListener(this));
    ((RelativeLayout) rootView.findViewById(R.id.container)).setOnClickListener(new AvatarAlbumContainerClickListener(this));
    this.loadFailView = (LoadFailView) findViewById(R.id.loaddataView);
    this.loadFailView.setLoading(this);
    this.loadFailView.setListener(new AvatarAlbumReloadListener(this));
    // Only the exact config value LOAD_CACHE_ELSE_NETWORK changes the cache mode. An empty or
    // different value keeps the WebView default.
    String cacheMode = ConfigProvider.get().getString(33554693, "");
    if (!TextUtils.isEmpty(cacheMode) && cacheMode.equals("LOAD_CACHE_ELSE_NETWORK")) {
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
  }

  @Override
  protected final boolean onTitleRightClick() {
    Intent intent = new Intent(ReportConstants.CONTEXT_CONTAINER_KEY);
    // Avatar and wallpaper modes name their classify fragment in an extra. In QQ set mode the
    // intent starts with no such extra, and the click is always reported as handled.
    if (this.mode == AlbumMode.avatar) {
      intent.putExtra(KeyTable.getKeyName(33554713), AvatarClassifyFragment.class.getName());
    } else if (this.mode == AlbumMode.wallpaper) {
      intent.putExtra(KeyTable.getKeyName(33554713), WallpaperClassifyFragment.class.getName());
    }
    ActivityNavigator.start((Activity) getBaseContext(), intent);
    return true;
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  protected final boolean onBackPressed() {
    boolean isHandle = true;
    // In full screen, back notifies the page, leaves full screen and consumes the press. Otherwise
    // the host's child fragments decide whether it is handled.
    if (this.fullScreen) {
      this.jsBridge.callJs("onBackPressed", new AvatarAlbumBackPressedCallback(this));
      toggleFullScreen();
    } else {
      isHandle = BackPressHelper.handle(getHostFragment().getChildFragmentManager());
    }
    return isHandle;
  }

  @Override
  protected final boolean onTitleLeftClick() {
    this.jsBridge.callJs("onBackPressed", new AvatarAlbumTitleBackCallback(this));
    return true;
  }

  @Override
  protected final void onStart() {
    super.onStart();
    // Runs on every start, so returning to this screen reloads the page from url.
    this.jsBridge.webView.loadUrl(this.url);
  }

  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  private void toggleFullScreen() {
    // The state is read before it flips at the end, so each branch sends the tracker event for the
    // change it makes. In QQ set mode only the flag flips, and the window and title stay as they
    // are.
    if (this.fullScreen) {
      this.tracker.send(33554533);
      if (this.mode != AlbumMode.qq_set) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.titleView.setVisibility(View.VISIBLE);
      }
    } else {
      this.tracker.send(33554534);
      if (this.mode != AlbumMode.qq_set) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.jsBridge.webView.startAnimation(this.slideInAnimation);
        this.titleView.setVisibility(View.GONE);
      }
    }
    this.fullScreen = !this.fullScreen;
    // Relayout lets the WebView adapt to the title bar and status bar being shown or hidden.
    this.jsBridge.webView.requestLayout();
  }

  /**
   * This and the static methods below take the fragment as their first argument, giving outside
   * code access to private state.
   */
  public static AvatarAlbumJsBridge getJsBridge(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.jsBridge;
  }

  public static BasicWebView getWebView(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.webView;
  }

  public static String getLogTag() {
    return LOG_TAG;
  }

  /**
   * Returns the stored value so a caller can assign and test it in one expression.
   */
  public static boolean setLoaded(H5_AvatarAlbumFragment h5_avatarAlbumFragment, boolean z) {
    h5_avatarAlbumFragment.loaded = z;
    return z;
  }

  public static Config getConfig(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.config;
  }

  public static void toggleFullScreenFor(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    h5_avatarAlbumFragment.toggleFullScreen();
  }

  public static boolean callSuperOnBackPressed(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.superOnBackPressed();
  }

  public static TitleView getTitleView(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.titleView;
  }

  public static boolean isLoaded(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.loaded;
  }

  public static LoadFailView getLoadFailView(H5_AvatarAlbumFragment h5_avatarAlbumFragment) {
    return h5_avatarAlbumFragment.loadFailView;
  }

  public static void copyToClipboard(H5_AvatarAlbumFragment h5_avatarAlbumFragment, String str, int i) {
    ClipboardManager cm = (ClipboardManager) h5_avatarAlbumFragment.getSystemService("clipboard");
    // API level 11 and below use the older text setter, while later levels set a plain-text
    // ClipData.
    if (Build.VERSION.SDK_INT <= 11) {
      cm.setText(str);
    } else {
      cm.setPrimaryClip(ClipData.newPlainText("str", str));
    }
    // After the copy, a non-cancelable dialog shows string resource i in the copy-success colors,
    // and its listener handles the button.
    HintDialogBuilder builder = DialogFactory.create(h5_avatarAlbumFragment);
    builder.cancelable = false;
    HintDialogBuilder contentBuilder = builder.setContent(i);
    contentBuilder.contentColor = ColorCompat.getColor((Activity) h5_avatarAlbumFragment.getBaseContext(), R.color.copy_suc_content);
    contentBuilder.buttonColor = ColorCompat.getColor((Activity) h5_avatarAlbumFragment.getBaseContext(), R.color.copy_suc_button);
    contentBuilder.listener = new AvatarAlbumCopyDialogListener(h5_avatarAlbumFragment);
    contentBuilder.build().show();
  }

  public static void savePicture(H5_AvatarAlbumFragment h5_avatarAlbumFragment, Picture picture, String str, ResultCallback callback) {
    String str2 = "avatar-";
    // With this config flag on, saving goes through a download-hint dialog whose listener receives
    // picture, str and callback. In QQ set mode only the first call shows it, and later calls
    // return with no feedback.
    if (h5_avatarAlbumFragment.config.getBoolean(33554684)) {
      if (h5_avatarAlbumFragment.mode == AlbumMode.qq_set) {
        h5_avatarAlbumFragment.qqSetClickCount++;
        if (h5_avatarAlbumFragment.qqSetClickCount > 1) {
          return;
        }
      }
      HintDialogBuilder builder = DialogFactory.create(h5_avatarAlbumFragment).setContent(R.string.download_hints_content2);
      builder.listener = new AvatarAlbumDownloadHintListener(h5_avatarAlbumFragment, picture, str, callback);
      builder.build().show();
    } else {
      h5_avatarAlbumFragment.loadingView.start();
      // On API 23 and up without write permission, the permission is requested with code 123. The
      // method then stops the spinner and returns, with no download and no callback.
      if (Build.VERSION.SDK_INT >= 23) {
        if (h5_avatarAlbumFragment.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
          ((Activity) h5_avatarAlbumFragment.getBaseContext()).requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
          h5_avatarAlbumFragment.loadingView.stop();
          return;
        }
      }
      String string = h5_avatarAlbumFragment.getString(R.string.app_name);
      // Names start with avatar- for avatar pictures and image- for any other type, unless QQ set
      // mode replaces the whole name.
      if (picture.getType() != PictureType.avatar) {
        str2 = "image-";
      }
      if (h5_avatarAlbumFragment.mode == AlbumMode.qq_set) {
        String url = picture.getUrl();
        // The first character of str marks where to cut the URL at its last occurrence, and the
        // last path segment becomes the name. For example, a URL ending /p/abc.jpg?v=1 with str
        // ?v=1 gives abc.jpg.
        if (!TextUtils.isEmpty(str)) {
          url = url.substring(0, url.lastIndexOf(str.charAt(0)));
          str2 = url.substring(url.lastIndexOf("/") + 1);
        } else {
          str2 = url.substring(url.lastIndexOf("/") + 1);
        }
      } else {
        // For example, category cute and number 7 give avatar-cute-7.
        str2 = str2 + picture.getCategory() + "-" + picture.getNumber();
      }
      PictureDownloader.download(picture.getUrl(), str2, string, h5_avatarAlbumFragment.presenter, picture, h5_avatarAlbumFragment.mode);
      // Called right after download returns, with true whatever the save's eventual outcome.
      if (callback != null) {
        callback.onResult(true);
      }
    }
  }

  public static void share(H5_AvatarAlbumFragment h5_avatarAlbumFragment, Picture picture) {
    String format = null;
    PictureType type = picture.getType();
    // Only the avatar and wallPaper types build a target URL from the encoded key, each logging
    // its own analytics event. A null or any other type leaves format null and falls through to
    // the share-failed toast.
    if (type != null) {
      switch (type) {
        case avatar:
          MobclickAgent.onEvent(h5_avatarAlbumFragment, "avatar_share");
          format = String.format("http://webpages.example/h5/html/ssa.html?in=%s", new Object[]{ParamEncoder.encode(picture.getKey())});
          break;
        case wallPaper:
          format = String.format("http://webpages.example/h5/html/ssi.html?in=%s", new Object[]{ParamEncoder.encode(picture.getKey())});
          MobclickAgent.onEvent(h5_avatarAlbumFragment, "wallpaper_share");
          break;
      }
    }
    if (format != null) {
      String thumbUrl = picture.getThumbUrl();
      ShareBuilder shareBuilder = new ShareBuilder(new AvatarAlbumShareCallback(h5_avatarAlbumFragment));
      shareBuilder.setTitle(h5_avatarAlbumFragment.getString(R.string.share_title));
      shareBuilder.setSummary(h5_avatarAlbumFragment.getString(R.string.share_image_summary));
      shareBuilder.setTargetUrl(format);
      shareBuilder.setImageUrl(thumbUrl);
      shareBuilder.setShareType(1);
      shareBuilder.share();
      return;
    }
    ToastManager.getInstance().showShort(R.string.share_fail);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  public final void handleEvent(SaveResultEvent event) {
    int code = event.code;
    // The spinner stops for every result, and missing picture data is reported as a failed save.
    this.loadingView.stop();
    Picture picture = (Picture) event.data;
    if (picture == null) {
      ToastManager.getInstance().showMessage("保存失败");
    } else if (this.mode == AlbumMode.qq_set) {
      // In QQ set mode the dialog appears at the second successful save and after every later one,
      // since saveCount is never reset.
      this.saveCount++;
      if (this.saveCount >= 2) {
        HintDialogBuilder builder = DialogFactory.create(this).setContent(R.string.save_qq_set_suc);
        builder.buttonColor = ColorCompat.getColor((Activity) getBaseContext(), R.color.save_qq_set_suc_button_color);
        builder.listener = new AvatarAlbumSaveSuccessListener(this);
        builder.build().show();
      }
    } else {
      ToastManager.getInstance().showMessage("已保存到相册\"小妖精美化\"");
    }
  }

  /**
   * Gives callSuperOnBackPressed a way to reach the base class's back handling, bypassing this
   * class's override.
   */
  private boolean superOnBackPressed() {
    return super.onBackPressed();
  }
}
