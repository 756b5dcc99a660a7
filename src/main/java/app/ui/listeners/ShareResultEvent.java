package app.ui.listeners;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Carries a WeChat response from the callback activity to the share that sent the request.
 */
public class ShareResultEvent extends Event {
    BaseResp resp;

    public final BaseResp getResp() {
        return resp;
    }

    public final void setResp(BaseResp resp) {
        this.resp = resp;
    }
}
