/*
 * Sends topicIds as form field "tids" to a verify URL ending in 1 or 0. If User.isResponseOk
 * accepts the body, it posts a success event whose flag1 echoes verified. Otherwise it posts the
 * same failure event type that TopicTitleEditTask uses.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.model.User;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.FormBody;

// 审核主题任务
public final class TopicVerifyTask implements Runnable {
    final User user;
    /**
     * Sent as one string in whatever format the caller built.
     */
    final String topicIds;
    final boolean verified;

    public TopicVerifyTask(User user, boolean verified, String topicIds) {
        this.user = user;
        this.verified = verified;
        this.topicIds = topicIds;
    }

    @Override
    public final void run() {
        // verified true gives a URL ending in /1, and false gives /0.
        final String url = "https://forum.example/client/topic/verify/" + (verified ? "1" : "0");
        Event event;

        Response response = HttpHelper.post(url, new FormBody.Builder().add("tids", topicIds).build());
        // Failure is reported for a null response, an empty body, a rejected body, or an
        // IOException while reading.
        if (response == null) {
            event = Event.obtain(0x200005e);
        } else {
            try {
                final String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    AppLogger.logDebug("test_admin", "result = " + result);
                    if (User.isResponseOk(result)) {
                        event = Event.obtain(0x2000062);
                        // 传递审核结果
                        event.flag1 = verified;
                    } else {
                        event = Event.obtain(0x200005e);
                    }
                } else {
                    event = Event.obtain(0x200005e);
                }
            } catch (IOException e) {
                e.printStackTrace();
                event = Event.obtain(0x200005e);
            }
        }

        EventBus.post(event);
    }
}
