package app.ui.listeners;

import android.app.Activity;

import com.dorsalia.tencent.R$string;

import java.util.HashMap;

/**
 * Tells the user how a picture share ended.
 */
public final class ShareResultListener implements ShareCallback {
    final Activity activity;
    final HashMap<String, String> eventParam;

    public ShareResultListener(Activity activity, HashMap<String, String> eventParam) {
        this.activity = activity;
        this.eventParam = eventParam;
    }

    @Override
    public final void onError() {
        ToastManager.getInstance().showShort(R$string.share_result_fail);
    }

    @Override
    public final void onComplete() {
        ToastManager.getInstance().showShort(R$string.share_result_success);
    }

    @Override
    public final void onCancel() {
        ToastManager.getInstance().showShort(R$string.share_result_cancel);
    }
}
