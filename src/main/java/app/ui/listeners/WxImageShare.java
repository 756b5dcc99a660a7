/*
 * WeChat image share. send() picks the first image source that is set and wraps it in a media
 * message. It then sends a SendMessageToWX request under a fresh transaction id and reports
 * failures through the callback.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;

public final class WxImageShare extends WxShareBase {

  private int resourceId;
  private byte[] imageBytes;
  private Bitmap bitmap;
  private File imageFile;

  public WxImageShare(Context context) {
    super(context);
  }

  @Override
  public final void setImageFile(File imageFile) {
    this.imageFile = imageFile;
  }

  @Override
  public final void send() {
    // A send while another is still in flight reports an error instead.
    if (!super.isSending()) {
      // Source priority: raw bytes, then bitmap, then file path, then resource id.
      if (imageBytes != null) {
        sendImage(new WXImageObject(imageBytes));
      } else if (bitmap != null) {
        sendImage(new WXImageObject(bitmap));
      } else if (imageFile != null) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imageFile.getAbsolutePath());
        sendImage(imageObject);
      } else if (resourceId != 0) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        WXImageObject imageObject = new WXImageObject(bitmap);
        sendImage(imageObject);
      } else {
        // With no source, a null object is passed, which sendImage reports as an error.
        sendImage(null);
      }
    } else {
      notifyError();
    }
    super.send();
  }

  private void sendImage(WXImageObject mediaObject) {
    if (mediaObject == null) {
      notifyError();
      return;
    }
    WXMediaMessage mediaMessage = new WXMediaMessage();
    mediaMessage.mediaObject = mediaObject;

    // Checks the busy flag again before building the request.
    if (isSending()) {
      notifyError();
      return;
    }
    SendMessageToWX.Req request = new SendMessageToWX.Req();

    // transaction 由标识、场景、时间和随机数组成
    long nowSeconds = TimeUtils.currentSeconds();
    // The transaction combines the key name, scene, current seconds and a random int;
    // ShareEventSubscriber only handles results while it is non-null.
    transaction = String.format(ReportConstants.LOCALE, "%s-%d-%d-%d",
      KeyTable.getKeyName(sdkFlags),
      requestType, nowSeconds, random.nextInt());
    request.transaction = transaction;
    request.message = mediaMessage;
    // requestType also serves as the WeChat scene.
    request.scene = requestType;

    boolean success = ChatManager.getApi().sendReq(request);
    // A rejected request clears the transaction, so later result events are ignored, and reports
    // an error.
    if (!success) {
      transaction = null;
      notifyError();
    }
  }
}
