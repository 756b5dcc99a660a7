/*
 * Confirm handler for deleting a post. It looks up the post at the stored position, starts an
 * asynchronous request with the post's pid and position, and shows loading while the request runs.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.User;

public final class PostsDeleteAction implements OnTipsConfirmListener {
    final PostsActivity activity;

    final int position;

    public PostsDeleteAction(PostsActivity postsActivity, int postPosition) {
        activity = postsActivity;
        position = postPosition;
    }

    @Override
    final public boolean onConfirm() {
        Post post = (Post) PostsActivity.getPosts(activity).get(position);
        User.getInstance().postIntFieldAsync(post.getPid(), position);
        activity.showLoading();
        return false;
    }
}
