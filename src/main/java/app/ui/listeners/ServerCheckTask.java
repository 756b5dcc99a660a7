/*
 * Fetches the forum client root once. A non-empty reply goes to the session's handleResponse as a
 * 200 reply, while a null or empty reply posts a separate event directly.
 */
package app.ui.listeners;

import android.text.TextUtils;

final class ServerCheckTask implements Runnable {
    final BbsUserSession session;

    ServerCheckTask(BbsUserSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        final String url = "https://forum.example/client/";
        String result = HttpHelper.fetchString(url);

        if (!TextUtils.isEmpty(result)) {
            // Code 200 is supplied here because only the reply string is available, and that code
            // makes handleResponse parse it.
            session.handleResponse(result, 200);
        } else {
            EventBus.post(Event.obtain(0x2000088));
        }
    }
}
