/*
 * Shows a full-screen splash screen that carries an ad with a countdown view, then opens
 * MainActivity. In debug mode no ad is requested: the placeholder image is hidden, a start task is
 * posted after one second and a show is recorded at once. Otherwise an ad is built from the
 * wrapper layout and the countdown view, and its callbacks log and drive the exit. The canJump
 * flag is shared by the ad callbacks and the pause and resume callbacks so that navigation waits
 * until the activity is in front.
 */
package com.dorsalia.elf.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.view.CountDownProgressView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import app.ui.listeners.IntCache;
import app.ui.listeners.TypedAccess;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.SplashAdProgressListener;
import app.ui.listeners.SplashStartTask;
import app.ui.listeners.AppConfig;
import app.ui.listeners.TimeUtils;
import app.ui.listeners.ActivityNavigator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class GDTSplashActivity extends BaseActivity
    implements View.OnLayoutChangeListener, SplashADListener {

  public static String TAG = GDTSplashActivity.class.getSimpleName();

  private SplashAD splashAd;
  private FrameLayout wrapperLayout;
  private CountDownProgressView countDownView;
  private ImageView splashImage;
  private ImageView bottomImage;

  /**
   * Set to false on pause and to true after resume; jumpToMain navigates only while it is true.
   */
  public boolean canJump = false;
  /**
   * Only the first tick that carries a non-zero value is stored here.
   */
  private long lastTickMillis = 0L;

  public static void requestJump(GDTSplashActivity activity) {
    activity.jumpToMain();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
    super.onActivityCreate(savedInstanceState);
    Window window = getWindow();
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    setContentView(R.layout.activity_gdt);
    wrapperLayout = (FrameLayout) findViewById(R.id.wrapper_ad);
    splashImage = (ImageView) findViewById(R.id.iv_splash);
    countDownView = (CountDownProgressView) findViewById(R.id.countdown_progress);
    countDownView.setProgressListener(new SplashAdProgressListener(this));
    bottomImage = (ImageView) findViewById(R.id.wrapper_bottom);
    // The countdown view is a square 16% of the screen width, padded by 1.6% and with margins of
    // half its width: on a 1080 px screen that gives 172 px, 17 px and 86 px.
    int screenWidth = ColorUtils.getScreenSize(this).width;
    int width = (int) (0.16 * screenWidth);
    int padding = (int) (0.016 * screenWidth);
    countDownView.setPadding(padding, padding, padding, padding);
    ViewGroup.MarginLayoutParams lp =
        (ViewGroup.MarginLayoutParams) countDownView.getLayoutParams();
    lp.width = width;
    lp.height = width;
    lp.setMargins(width / 2, width / 2, width / 2, width / 2);
    countDownView.setLayoutParams(lp);

    if (AppConfig.debugMode) {
      splashImage.setVisibility(View.GONE);
     new Handler().postDelayed(new SplashStartTask(this), 1000);
      reportSplashShown();
    } else {
      splashAd = new SplashAD(this, wrapperLayout, countDownView, "YOUR_GDT_APP_ID",
          "YOUR_GDT_POS_ID", this, 4000);
    }
  }

  @Override public final void onActivityStop() {
    super.onActivityStop();
  }

  @Override protected final void onActivityStart() {
    super.onActivityStart();
  }

  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
  }

  /**
   * Both the dismissed and the no-ad cases leave through jumpToMain.
   */
  @Override public void onADDismissed() {
    AppLogger.logDebug("test_ad","onADDismissed");
    jumpToMain();
  }

  @Override public void onNoAD(int i) {
    AppLogger.logDebug("test_ad","onNoAD i = " + i );
    jumpToMain();
  }

  /**
   * The placeholder image is swapped for the bottom image, and the show is recorded.
   */
  @Override public void onADPresent() {
    splashImage.setVisibility(View.GONE);
    AppLogger.logDebug("test_ad","onADPresent" );
    bottomImage.setVisibility(View.VISIBLE);
    reportSplashShown();
  }

  @Override public void onADClicked() {
    AppLogger.logDebug("test_ad","onADClicked" );
  }

  @Override public void onADTick(long l) {
    AppLogger.logDebug("test_ad","onADTick　 = " + l );
    // Only the first tick sets the total time and restarts the countdown view; later ticks are
    // only logged.
    if (lastTickMillis == 0) {
      lastTickMillis = l;
      countDownView.setTimeMillis(l);
      countDownView.restartTasks();
    }
  }

  // Leaves on the second request, so a paused activity does not jump away
 private void jumpToMain() {
    AppLogger.logDebug("test_ad","next  canJump = " + canJump );
    // For example, if the ad is dismissed while the activity is paused, this call only sets
    // canJump to true, and onActivityResume then sees it set and navigates.
    if (canJump) {
      ActivityNavigator.start(this, new Intent(this, MainActivity.class));
      this.finish();
    } else {
      canJump = true;
    }
  }

  @Override protected final void onActivityPause() {
    super.onActivityPause();
    canJump = false;
  }

  @Override protected final void onActivityResume() {
    super.onActivityResume();
    if (canJump) {
      jumpToMain();
    }
    canJump = true;
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and home are consumed, so these keys cannot leave the splash screen.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  // Records the day, the count and the time of the shown splash ad
  private void reportSplashShown() {
    // The cache stores the day of the year, a show count that starts from 0 and is raised by one,
    // and the current time; an analytics event is also sent.
    TypedAccess ad = IntCache.get(33554779);
    ad.putInt(33554754, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    MobclickAgent.onEvent(this,"show_gdt_splash_ad_suc");
    ad.putInt(33554761, ad.getInt(33554761, 0) + 1);
    ad.putLong(33554762, TimeUtils.now());
  }
}
