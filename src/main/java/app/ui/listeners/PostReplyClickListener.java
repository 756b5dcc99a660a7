/*
 * Click handler for a post row's reply bar and reply count. It looks up the post by its bound
 * position at click time and opens replies directly for the count. For the reply bar, it opens a
 * reply, or starts login when no phone is bound.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.User;

public final class PostReplyClickListener implements View.OnClickListener {
    final PostsActivity activity;

    int position;

    int viewId;

    PostReplyClickListener(PostsActivity postsActivity, int postPosition, int clickedViewId) {
        activity = postsActivity;
        position = postPosition;
        viewId = clickedViewId;
    }

    @Override
    final public void onClick(View view) {
        Post post = (Post) PostsActivity.getPosts(activity).get(position);
        // The view id fixed at construction picks the branch; any other id does nothing.
        if (viewId == R.id.comments) {
            PostsActivity.openReply(activity, post, false);
        } else if (viewId == R.id.reply_wrapper) {
            if (User.isBoundToPhone()) {
                PostsActivity.openReply(activity, post, true);
            } else {
                activity.showLoading();
                activity.showToast(R.string.pleas_login);
                LoginManager.getInstance();
                // The row position is passed along with the request code.
                LoginManager.login(activity, 33554571, position);
            }
        }
    }
}
