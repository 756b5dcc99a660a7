/*
 * Sends a new title for topicId as form field "title" and then posts exactly one event on
 * EventBus. It is a success event carrying the title and position when User.isResponseOk accepts
 * the body. Otherwise it is a failure event, for no response, an empty body, a rejected body or a
 * read error.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.model.User;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.FormBody;

// 修改标题任务
public final class TopicTitleEditTask implements Runnable {
    final User user;
    final String title;
    /**
     * position is never sent to the server; it only travels back as intValue1 of the success
     * event.
     */
    final int position;
    final String topicId;

    public TopicTitleEditTask(User user, String topicId, String title, int position) {
        this.user = user;
        this.topicId = topicId;
        this.title = title;
        this.position = position;
    }

    @Override
    public final void run() {
        final String url = "https://forum.example/client/topic/edit/title/" + topicId;
        Event event;
        Response response = HttpHelper.post(url, new FormBody.Builder().add("title", title).build());

        // A null response counts as failure, and no body is read.
        if (response == null) {
            event = Event.obtain(0x200005e);
        } else {
            try {
                // Reads the whole body; an IOException here becomes the failure event.
                final String result = response.body().string();

                if (!TextUtils.isEmpty(result)) {
                    AppLogger.logDebug("test_admin", "result = " + result);
                    if (User.isResponseOk(result)) {
                        event = Event.obtain(0x2000098);
                        // 将新标题存入消息中
                        event.obj1 = title;
                        event.intValue1 = position;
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

        // Each branch above assigns event, so exactly one event is posted on every path.
        EventBus.post(event);
    }
}
