/*
 * Hides the topic activity's loading indicator when posted after a parsed response, whether or not
 * it succeeded.
 */
package app.ui.listeners;

final class PostTopicSuccessRunnable implements Runnable {
    final PostTopicRequestCallback owner;

    PostTopicSuccessRunnable(PostTopicRequestCallback postTopicRequestCallback) {
        owner = postTopicRequestCallback;
    }

    @Override
    final public void run() {
        owner.activity.hideLoading();
    }
}
