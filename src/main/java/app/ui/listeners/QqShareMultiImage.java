/*
 * Qzone share request. The first send() builds a bundle from the shared fields and passes it to
 * TencentCallbackActivity with the forwarding callback. The base send() then sets dispatched, so
 * later calls do nothing.
 */
package app.ui.listeners;

import android.os.Bundle;

import com.dorsalia.tencent.activity.TencentCallbackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * multiImage is fixed at true, so send() always builds the multi-image bundle and calls
 * publishToQzone.
 */
public final class QqShareMultiImage extends ShareParams {

  /**
   * true -> publishToQzone, false -> shareToQzone
   */
  private final boolean multiImage = true;

  public QqShareMultiImage(ShareCallback callback) {
    super(callback);
  }

  /**
   * The multi-image branch adds local files first, as absolute paths, then URLs, skipping nulls.
   * Two files and one URL give three entries, with the paths first.
   */
  private Bundle buildBundle() {
    Bundle result;
    if (multiImage) {
      List<String> imageURLList = null;
      if (imageFiles != null && imageFiles.size() > 0) {
        imageURLList = new ArrayList<>();
        for (File file : imageFiles) {
          if (file != null) {
            imageURLList.add(file.getAbsolutePath());
          }
        }
      }
      if (imageUrls != null && imageUrls.size() > 0) {
        // The list stays null when neither source has entries, and putStringList then leaves the
        // imageUrl key out.
        if (imageURLList == null) {
          imageURLList = new ArrayList<>();
        }
        for (String url : imageUrls) {
          if (url != null) {
            imageURLList.add(url);
          }
        }
      }
      // This bundle carries only the request type, app name, summary and images; title, targetUrl
      // and compatFlag are not added.
      ShareBundle bundle = new ShareBundle();
      bundle.putInt("req_type", requestType);
      bundle.putString("appName", appName);
      bundle.putString("summary", summary);
      // The cast holds because the list is either null or was created as an ArrayList above.
      bundle.putStringList("imageUrl", (ArrayList<String>) imageURLList);
      result = bundle.extras;
    } else {
      // The other branch sends a single local file under imageLocalUrl and the whole URL list,
      // plus title, target URL and compat flag.
      File imageFile = null;
      if (imageFiles != null && imageFiles.size() > 0) {
        imageFile = imageFiles.get(0);
      }
      ShareBundle bundle = new ShareBundle();
      bundle.putInt("req_type", requestType);
      bundle.putString("title", title);
      bundle.putString("summary", summary);
      bundle.putString("targetUrl", targetUrl);
      bundle.putStringList("imageUrl", imageUrls);
      if (imageFile != null) {
        bundle.putString("imageLocalUrl", imageFile.getAbsolutePath());
      }
      bundle.putString("appName", appName);
      bundle.putInt("cflag", compatFlag);
      result = bundle.extras;
    }
    return result;
  }

  @Override
  public final void send() {
    // The dispatched flag blocks repeat requests on this instance.
    if (!dispatched) {
      if (multiImage) {
        Bundle bundle = buildBundle();
        ChatManager.getTencent();
        TencentCallbackActivity.publishToQzone(bundle, callback);
      } else {
        Bundle bundle = buildBundle();
        ChatManager.getTencent();
        TencentCallbackActivity.shareToQzone(bundle, callback);
      }
    }
    super.send();
  }
}
