/*
 * Requests removal of topicId by fetching its remove URL and passes the reply to
 * User.handleAdminResponse with forumId. Whether reason is empty decides the event type and
 * whether reason and tag are passed along.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.model.User;

// 删除主题任务
public final class TopicRemoveTask implements Runnable {
    final User user;
    final String topicId;
    final String reason;
    final String tag;
    final int forumId;

    /**
     * The parameters come in the order topicId, reason, forumId, tag, which is not the order of
     * the fields.
     */
    public TopicRemoveTask(User user, String topicId, String reason, int forumId, String tag) {
        this.user = user;
        this.topicId = topicId;
        this.reason = reason;
        this.forumId = forumId;
        this.tag = tag;
    }

    @Override
    public final void run() {
        final String url = "https://forum.example/client/topic/remove/" + topicId;
        String result = HttpHelper.fetchString(url);

        // A null or empty reason picks the first event type and drops both reason and tag;
        // otherwise both are passed with the second type.
        if (TextUtils.isEmpty(reason)) {
            User.handleAdminResponse(result, 0x200005b, forumId, null, null);
        } else {
            User.handleAdminResponse(result, 0x200005c, forumId, reason, tag);
        }
    }
}
