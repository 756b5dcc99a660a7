/*
 * Base for WeChat share senders. It registers a ShareEventSubscriber on construction, which routes
 * result events back through callback, sending and notifyError. That subscriber stays registered
 * until release() unregisters it.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.annotation.CallSuper;

import java.io.File;
import java.util.Random;

abstract class WxShareBase implements ShareSender {

  final Context context;

  final Random random;
  final int sdkFlags;
  int requestType;
  ShareCallback callback;
  String transaction;

  boolean sending = false;

  private ShareEventSubscriber eventSubscriber;

  public WxShareBase(Context context) {
    this.context = context;
    sdkFlags = 33554811;
    // Random source for the suffix of each transaction id.
    random = new Random(TimeUtils.now());
    EventBus.register(eventSubscriber = new ShareEventSubscriber(this));
  }

  @Override
  public void setImageFile(File imageFile) {
    // do nothing by default
  }

  @Override
  public final void setRequestType(int requestType) {
    this.requestType = requestType;
  }

  @Override
  public final void setCallback(ShareCallback callback) {
    this.callback = callback;
  }

  @Override
  @CallSuper
  public void send() {
    // Set after the subclass's work; result events or notifyError clear it.
    sending = true;
  }

  public boolean isSending() {
    return sending;
  }

  /**
   * Reports onError if a callback is set and clears sending, so a new send is allowed.
   */
  final void notifyError() {
    if (callback != null) {
      callback.onError();
    }
    sending = false;
  }

  @Override
  public void release() {
    EventBus.unregister(eventSubscriber);
    eventSubscriber = null;
  }

}
