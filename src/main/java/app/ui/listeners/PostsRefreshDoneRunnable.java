/*
 * Hides the posts activity's loading indicator once a loaded page has been applied.
 */
package app.ui.listeners;

final class PostsRefreshDoneRunnable implements Runnable {
    final PostsLoadCallback owner;

    PostsRefreshDoneRunnable(PostsLoadCallback postsLoadCallback) {
        owner = postsLoadCallback;
    }

    @Override
    final public void run() {
        owner.activity.hideLoading();
    }
}
