/*
 * A click on the empty view retries by asking the activity to request the posts again.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;

public final class PostsRefreshListener implements OnEmptyClickListener {
    final PostsActivity activity;

    public PostsRefreshListener(PostsActivity postsActivity) {
        activity = postsActivity;
    }

    @Override
    final public void onClick() {
        PostsActivity.requestPosts(activity);
    }
}
