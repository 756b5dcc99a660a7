/*
 * Requests removal of postId by fetching its remove URL, and passes the reply string and forumId
 * to User.handleAdminResponse with no reason or tag.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.User;

// 删除回复任务
public final class PostRemoveTask implements Runnable {
    final User user;
    final String postId;
    final int forumId;

    public PostRemoveTask(User user, String postId, int forumId) {
        this.user = user;
        this.postId = postId;
        this.forumId = forumId;
    }

    @Override
    public final void run() {
        final String url = "https://forum.example/client/post/remove/" + postId;
        // fetchString returns the reply directly, so run waits for the request on whichever thread
        // it is called from.
        String result = HttpHelper.fetchString(url);
        User.handleAdminResponse(result, 0x200005d, forumId, null, null);
    }
}
