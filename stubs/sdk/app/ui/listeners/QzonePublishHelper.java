package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the QQ connect SDK's Qzone publish (several images); answers as
 * {@link QQShareHelper} does.
 */
public final class QzonePublishHelper {
    final AuthToken token;

    public QzonePublishHelper(AuthToken token) {
        this.token = token;
    }

    public final void publish(Activity activity, Bundle params, ResultListener listener) {
        QQShareHelper.answer(activity, params, listener);
    }
}
