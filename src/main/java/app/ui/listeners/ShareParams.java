/*
 * Base for QQ share requests. Setters fill protected fields that each subclass's send() packs into
 * a bundle. The base send() sets dispatched, which the subclasses check first, so each instance
 * sends at most once.
 */
package app.ui.listeners;

import android.support.annotation.CallSuper;

import java.io.File;
import java.util.ArrayList;

public abstract class ShareParams implements ShareAction {

  protected final CallbackForwarder callback;
  // 分享内容
  protected String title;
  protected String targetUrl;
  protected String summary;
  protected String appName;
  // QQ 分享内容
  protected int requestType;
  protected int compatFlag;
  protected ArrayList<String> imageUrls;
  protected ArrayList<File> imageFiles;
  boolean dispatched = false;

  public ShareParams(ShareCallback callback) {
    // Wrapping gives the Tencent calls a ResultListener backed by the caller's ShareCallback.
    this.callback = new CallbackForwarder(callback);
  }

  public final void setRequestType(int requestType) {
    this.requestType = requestType;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setSummary(String summary) {
    this.summary = summary;
  }

  public final void setTargetUrl(String targetUrl) {
    this.targetUrl = targetUrl;
  }

  public final void setImageUrl(String imageUrl) {
    // Each call replaces the list, so only the latest URL is kept.
    imageUrls = new ArrayList<>(1);
    imageUrls.add(imageUrl);
  }

  /**
   * Each call replaces the list, so only the latest file is kept.
   */
  public final void setImageFile(File imageFile) {
    imageFiles = new ArrayList<>(1);
    imageFiles.add(imageFile);
  }

  public final void setAppName(String appName) {
    this.appName = appName;
  }

  @Override
  @CallSuper
  public void send() {
    // Subclasses call this after their own work; it sets the flag they test.
    dispatched = true;
  }

  @Override
  public final void release() {
    // do nothing.
  }
}
