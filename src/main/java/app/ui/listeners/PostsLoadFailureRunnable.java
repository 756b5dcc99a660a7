/*
 * Runs after a failed posts request to hide loading and post the activity's refresh task.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;

final class PostsLoadFailureRunnable implements Runnable {
    final PostsLoadFailureCallback owner;

    PostsLoadFailureRunnable(PostsLoadFailureCallback postsLoadFailureCallback) {
        owner = postsLoadFailureCallback;
    }

    @Override
    final public void run() {
        owner.activity.hideLoading();
        PostsActivity.postRefreshTask(owner.activity);
    }
}
