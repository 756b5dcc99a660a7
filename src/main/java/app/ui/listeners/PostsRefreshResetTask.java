/*
 * Runnable that stops the posts activity's pull-to-refresh spinner; refreshing is always false, so
 * run never starts the spinner.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;

public final class PostsRefreshResetTask implements Runnable {
    final PostsActivity activity;

    final boolean refreshing;

    public PostsRefreshResetTask(PostsActivity postsActivity) {
        activity = postsActivity;
        refreshing = false;
    }

    @Override
    final public void run() {
        PostsActivity.getRefreshLayout(activity).setRefreshing(refreshing);
    }
}
