/*
 * Application class that starts the chat manager on creation and starts Bugly crash reporting only
 * outside debug mode. Whenever an activity becomes ready, it reads the cached update info. If
 * nothing is cached or the entry is stale, it enqueues a GET whose callback receives the same
 * cache.
 */
package com.dorsalia.elf.base;

import com.dorsalia.elf.theme.RemoteApkInfo;
import com.tencent.bugly.Bugly;

import app.ui.listeners.BaseActivity;
import app.ui.listeners.BaseApplication;
import app.ui.listeners.AppConfig;
import app.ui.listeners.ChatManager;
import app.ui.listeners.HttpHelper;
import app.ui.listeners.AppLogger;
import app.ui.listeners.RemoteApkInfoCache;
import app.ui.listeners.RemoteApkInfoCallback;
import app.ui.listeners.TimeUtils;

public class AppContext extends BaseApplication {
  @Override
  public void onCreate() {
    super.onCreate();
    ChatManager.init(this);
    if (!AppConfig.debugMode) {
      // 仅正式版初始化bugly
      Bugly.init(getApplicationContext(), AppConfig.buglyAppId, AppConfig.debugMode);
    }
  }

  @Override
  protected final void onActivityReady(BaseActivity activity) {
    super.onActivityReady(activity);
    // 缓存的升级信息超过10分钟则重新获取
    RemoteApkInfoCache cache = RemoteApkInfoCache.getInstance();
    RemoteApkInfo info = cache.loadRemoteApkInfo();
    if (info != null) {
      // Math.abs lets a clock moved backwards still count as age. An entry fetched 600000 ms ago
      // gives a delta of 600000, which meets the ten-minute threshold and forces a refetch.
      long delta = Math.abs(info.lastGetTime - TimeUtils.now());
      if (delta >= 10 * 60 * 1000) {
        if (AppConfig.debugMode) {
          AppLogger.logDebug("test_qq_upgrade", "checkUpgrade time reach");
        }
        info = null;
      }
    }

    if (info == null) {
      HttpHelper
          .getClient()
          .newCall(HttpHelper.newCachedRequest("https://updates.example/boost/qq.apk.json")
              .method("GET", null)
              .build())
          .enqueue(new RemoteApkInfoCallback(cache, (byte) 0));
    }
  }
}
