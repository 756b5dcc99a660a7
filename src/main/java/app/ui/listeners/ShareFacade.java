/*
 * Front for a replaceable ShareSender. selectWxImage() installs a WxImageShare, and send() and the
 * setters forward to it. Selection must come first, or those calls throw StepErrorException.
 */
package app.ui.listeners;

import android.content.Context;

import com.dorsalia.instrument.exception.StepErrorException;

import java.io.File;

public final class ShareFacade implements ShareSender {

  private final Context context;

  private ShareSender delegate;

  public ShareFacade(Context context) {
    this.context = context;
  }

  /**
   * Releasing the old sender unregisters its event subscriber before the new one replaces it.
   */
  public final void selectWxImage() {
    if (delegate != null) {
      delegate.release();
    }
    delegate = new WxImageShare(context);
  }

  @Override
  public final void send() {
    requireDelegate().send();
  }

  @Override
  public final void release() {
    // With no sender selected, release() does nothing, unlike the other methods, which throw.
    if (delegate != null) {
      delegate.release();
    }
  }

  @Override
  public final void setRequestType(int requestType) {
    requireDelegate().setRequestType(requestType);
  }

  @Override
  public final void setCallback(ShareCallback callback) {
    requireDelegate().setCallback(callback);
  }

  @Override
  public final void setImageFile(File imageFile) {
    requireDelegate().setImageFile(imageFile);
  }

  private ShareSender requireDelegate() {
    ShareSender sender = delegate;
    if (sender == null) {
      throw new StepErrorException("You must call setType(int type) first");
    }
    return sender;
  }
}
