/*
 * Sets up the album shell in QQ set mode on the qqset page. The super constructor runs first, then
 * qqSetUrl is initialized, so it is ready when copied into url.
 */
package com.dorsalia.elf.fragment;

import android.support.annotation.Keep;

import main.app.internal.base.android.api.platform.pkg.AlbumMode;
import main.app.internal.base.android.api.platform.pkg.EventHandle;
import app.ui.listeners.TimeUtils;

public class H5_QQSetFragment extends H5_AvatarAlbumFragment {
  private String qqSetUrl = "https://webpages.example/vue/index.html#/qqset/?ts=" + TimeUtils.now();

  @Keep
  public H5_QQSetFragment() {
  }

  public H5_QQSetFragment(EventHandle tracker) {
    super(tracker);
    this.mode = AlbumMode.qq_set;
    this.url = qqSetUrl;
  }
}
