/*
 * Runnable that hides the topic activity's gallery when built with true and shows it otherwise, by
 * passing the flag to setGalleryHidden.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostTopicActivity;

public final class PostTopicLoadingTask implements Runnable {
    final PostTopicActivity activity;

    final boolean loading;

    public PostTopicLoadingTask(PostTopicActivity postTopicActivity, boolean isLoading) {
        activity = postTopicActivity;
        loading = isLoading;
    }

    @Override
    final public void run() {
        PostTopicActivity.setGalleryHidden(activity, loading);
    }
}
