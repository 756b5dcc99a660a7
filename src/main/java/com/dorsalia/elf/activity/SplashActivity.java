/*
 * Entry screen that starts downloading the default black-and-white image into the images cache,
 * then picks the next screen and always finishes itself. An interstitial splash screen is opened
 * only when the stored "closed" flag is false, enough time has passed since the last show, today's
 * show count is 4 or less, and all three runtime permissions are granted. Otherwise the activity
 * chosen by testMode is opened.
 */
package com.dorsalia.elf.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Executor;

import app.ui.listeners.InterstitialAdManager;
import app.ui.listeners.ImageDownloadParams;
import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.IntCache;
import app.ui.listeners.AppLogger;
import app.ui.listeners.ActivityNavigator;
import app.ui.listeners.BaseActivity;
import app.ui.listeners.AppConfig;
import app.ui.listeners.TimeUtils;

public class SplashActivity extends BaseActivity {
    private static final boolean testMode = AppConfig.debugMode && false;

    @Override
    protected final void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        Executor executor = (Executor) this.getSystemService("app_executor_service");
        // 同步黑白图
        ImageDownloadParams downloadTask = new ImageDownloadParams();
        downloadTask.url = "images" + File.separator + "black_white_default_img.jpg";
        downloadTask.saveDir = CacheDirProvider.getSubDir("images").getPath();
        executor.execute(downloadTask.createTask(this));

        boolean isHasSdcardPermission = this.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isHasLocationPermission = this.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean isHasPhontStatusPermission = this.hasPermission(android.Manifest.permission.READ_PHONE_STATE);

        AppLogger.logDebug("test_ad", "isHasSdcardPermission = " + isHasSdcardPermission + "  isHasLocationPermission = " + isHasLocationPermission + "  isHasPhontStatusPermission = " + isHasPhontStatusPermission);
        boolean isExceedMaxCount;
        boolean hasAllPermissions = isHasLocationPermission && isHasPhontStatusPermission && isHasSdcardPermission;

        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        // The stored day is compared with today's day of the year. If none is stored (-1) or it
        // differs, today's show count resets to 0.
        int lastday = adManager.settings.getInt(33554754, -1);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        AppLogger.logDebug("test_ad", "currentDay = " + currentDay + "  lastTime = " + lastday);
        if (lastday == -1 || lastday != currentDay) {
            adManager.settings.putInt(33554761, 0);
        }

        adManager.settings= IntCache.get(33554779);
        boolean interstitialIsClosed = adManager.settings.getBoolean(33554755, true);
        long lastShowSplashTime = adManager.settings.getLong(33554762);
        // Absolute difference divided by 1000 and then by 60; for example, a difference of
        // 2,700,000 gives 45, which passes the non-debug limit of 30.
        long interval = Math.abs(TimeUtils.now() - lastShowSplashTime) / 1000 / 60;
        AppLogger.logDebug("test_ad", "间隔时间 = " + interval + "  lastShowSplashTime = " + lastShowSplashTime);
        // A stored time of 0 means no show was recorded, which always counts as past the interval.
        boolean isExceedInterval = lastShowSplashTime == 0 || interval > (AppConfig.debugMode ? 1 : 30);
        int showCount = adManager.settings.getInt(33554761, 0);
        AppLogger.logDebug("test_ad", "展示个数 = " + showCount);
        // True while the stored count is 4 or less; despite its name, it means the count is still
        // within the limit.
        isExceedMaxCount = showCount <= 4;

        AppLogger.logDebug("test_ad", "isExceedIntervalTime = " + isExceedInterval + "  isWithInMaxCount = " + isExceedMaxCount);
        boolean needShowInterstitialAd = !interstitialIsClosed && isExceedInterval && isExceedMaxCount;
        if (needShowInterstitialAd && hasAllPermissions) {
            ActivityNavigator.start(this, new Intent(this, GDTSplashActivity.class));
            this.finish();
        } else {
            Class targetActivity = testMode ? TestActivity1.class : MainActivity.class;
            ActivityNavigator.start(this, new Intent(this, targetActivity));
            this.finish();
        }
    }

    /**
     * Runtime permission checks exist only from Android M on; earlier versions grant permissions
     * at install, so they count as held.
     */
    private boolean hasPermission(String permission) {
        boolean isHasPermission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isHasPermission = true;
        } else {
            isHasPermission = this.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        return isHasPermission;
    }
}
