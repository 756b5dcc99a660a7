/*
 * Share request that also takes a scene type, an image file and a result callback.
 */
package app.ui.listeners;

import java.io.File;

public interface ShareSender extends ShareAction {

  void setRequestType(int type);

  void setImageFile(File imageFile);

  void setCallback(ShareCallback callback);
}
