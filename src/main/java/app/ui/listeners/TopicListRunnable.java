/*
 * Hides the loading view of the UserPostsActivity reached through the TopicListCallback.
 */
package app.ui.listeners;

final class TopicListRunnable implements Runnable {
    final TopicListCallback task;

    TopicListRunnable(final TopicListCallback topicListCallback) {
        this.task = topicListCallback;
    }

    @Override
    public final void run() {
        this.task.parent.hideLoading();
    }
}
