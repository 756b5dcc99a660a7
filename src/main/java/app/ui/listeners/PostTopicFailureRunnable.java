/*
 * Hides the topic activity's loading indicator when posted after the topic request fails at the
 * network level.
 */
package app.ui.listeners;

final class PostTopicFailureRunnable implements Runnable {
    final PostTopicRequestCallback owner;

    PostTopicFailureRunnable(PostTopicRequestCallback postTopicRequestCallback) {
        owner = postTopicRequestCallback;
    }

    @Override
    final public void run() {
        owner.activity.hideLoading();
    }
}
