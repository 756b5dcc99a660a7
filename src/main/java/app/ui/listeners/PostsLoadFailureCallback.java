/*
 * Failure hook for the posts request. It logs the failure and posts a runnable that hides loading
 * and posts the activity's refresh task.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.base.AppContext;

public final class PostsLoadFailureCallback implements ActionCallback {
    final PostsActivity activity;

    public PostsLoadFailureCallback(PostsActivity postsActivity) {
        activity = postsActivity;
    }

    @Override
    final public void onFailed() {
        AppContext.post(new PostsLoadFailureRunnable(this));
        AppLogger.logDebug("test_post", "请求失败了");
    }
}
