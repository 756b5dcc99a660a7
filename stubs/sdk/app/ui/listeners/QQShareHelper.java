package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QQ connect SDK's share to QQ: no QQ app is asked. It hands the bundle it was
 * given back as the answer, then closes the carrier activity as the SDK's result would. The
 * system property {@code elf.qq.share} set to "cancel" or "error" makes it answer that way instead.
 */
public final class QQShareHelper {
    final AuthToken token;

    public QQShareHelper(AuthToken token) {
        this.token = token;
    }

    public final void share(Activity activity, Bundle params, ResultListener listener) {
        answer(activity, params, listener);
    }

    static void answer(Activity activity, Bundle params, ResultListener listener) {
        String answer = System.getProperty("elf.qq.share", "");
        if (listener != null) {
            if ("cancel".equals(answer)) {
                listener.onCancel();
            } else if ("error".equals(answer)) {
                listener.onError(new AuthError(-1, "stand-in share error", null));
            } else {
                listener.onComplete(params);
            }
        }
        activity.finish();
    }
}
