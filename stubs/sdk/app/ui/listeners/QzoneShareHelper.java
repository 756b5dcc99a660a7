package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QQ connect SDK's share to Qzone; answers as {@link QQShareHelper} does.
 */
public final class QzoneShareHelper {
    final AuthToken token;

    public QzoneShareHelper(AuthToken token) {
        this.token = token;
    }

    public final void share(Activity activity, Bundle params, ResultListener listener) {
        QQShareHelper.answer(activity, params, listener);
    }
}
