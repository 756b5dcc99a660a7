/*
 * Sets up the album shell in wallpaper mode on the wallpaper page. The super constructor sets
 * avatar values first, then wallpaperUrl is initialized, and only then are mode and url replaced.
 */
package com.dorsalia.elf.fragment;

import android.support.annotation.Keep;

import main.app.internal.base.android.api.platform.pkg.AlbumMode;
import main.app.internal.base.android.api.platform.pkg.EventHandle;
import app.ui.listeners.TimeUtils;

public class H5_WallPaperAlbumFragment extends H5_AvatarAlbumFragment {
  private String wallpaperUrl = "https://webpages.example/vue/index.html#/wallpaper/?ts=" + TimeUtils.now();

  @Keep
  public H5_WallPaperAlbumFragment() {
  }

  public H5_WallPaperAlbumFragment(EventHandle tracker) {
    super(tracker);
    this.mode = AlbumMode.wallpaper;
    this.url = wallpaperUrl;
  }
}
