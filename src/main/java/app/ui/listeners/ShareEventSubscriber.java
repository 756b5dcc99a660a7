/*
 * EventBus subscriber, run on the main thread, that turns WeChat share results into ShareCallback
 * calls on its owning WxShareBase. Each outcome also clears the owner's sending flag.
 */
package app.ui.listeners;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ShareEventSubscriber {

  final WxShareBase owner;

  public ShareEventSubscriber(WxShareBase owner) {
    this.owner = owner;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void handleEvent(ShareResultEvent event) {
    // 只处理已发出请求后的分享结果事件
    if (owner.transaction == null) {
      return;
    }
    // Events of any other type are ignored.
    if (event.type != 33554490) {
      return;
    }
    BaseResp response = event.getResp();
    // A missing response is reported as an error.
    if (response == null) {
      owner.notifyError();
      return;
    }
    // Success and cancel each call the matching callback and clear sending. Every other code goes
    // through notifyError, which calls onError and clears sending.
    switch (response.errCode) {
      case BaseResp.ErrCode.ERR_OK:
        if (owner.callback != null) {
          owner.callback.onComplete();
        }
        owner.sending = false;
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        if (owner.callback != null) {
          owner.callback.onCancel();
        }
        owner.sending = false;
        break;
      default:
        owner.notifyError();
    }
  }
}
