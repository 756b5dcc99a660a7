/*
 * Hides the topic activity's loading indicator when posted after a rejected or unparsable topic
 * response.
 */
package app.ui.listeners;

final class PostTopicErrorRunnable implements Runnable {
    final PostTopicRequestCallback owner;

    PostTopicErrorRunnable(PostTopicRequestCallback postTopicRequestCallback) {
        owner = postTopicRequestCallback;
    }

    @Override
    final public void run() {
        owner.activity.hideLoading();
    }
}
