/*
 * QQ share request. On the first send() it packs the shared fields into a bundle under QQ's key
 * names. It passes that bundle, with the forwarding callback, to
 * TencentCallbackActivity.shareToQQ, and the base send() then marks the request dispatched.
 */
package app.ui.listeners;

import com.dorsalia.tencent.activity.TencentCallbackActivity;

import java.io.File;

public final class QqShareDefault extends ShareParams {

  public QqShareDefault(ShareCallback callback) {
    super(callback);
  }

  @Override
  public final void send() {
    // Later calls skip the request because dispatched stays true.
    if (!dispatched) {
      String imageUrl = null;
      File imageFile = null;
      // Only the first URL and the first file are sent; the file goes as its absolute path under
      // imageLocalUrl.
      if (imageUrls != null && imageUrls.size() > 0) {
        imageUrl = imageUrls.get(0);
      }
      if (imageFiles != null && imageFiles.size() > 0) {
        imageFile = imageFiles.get(0);
      }
      ShareBundle bundle = new ShareBundle();
      bundle.putInt("req_type", requestType);
      bundle.putString("title", title);
      bundle.putString("summary", summary);
      bundle.putString("targetUrl", targetUrl);
      bundle.putString("imageUrl", imageUrl);
      if (imageFile != null) {
        bundle.putString("imageLocalUrl", imageFile.getAbsolutePath());
      }
      bundle.putString("appName", appName);
      bundle.putInt("cflag", compatFlag);
      // The return value is not used.
      ChatManager.getTencent();
      TencentCallbackActivity.shareToQQ(bundle.extras, callback);
    }
    super.send();
  }
}
