/*
 * Applies a loaded page of posts. The first page (page index 0) replaces the list, sets the topic
 * title from the first post and redraws everything; later pages append and notify only the new
 * rows. It then updates the total count, the next start and the page limit, and in every case
 * posts the refresh task and clears the refreshing flag.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.PostGeneral;

import java.util.List;

public final class PostsLoadCallback extends PostGeneralRequest {
    final PostsActivity activity;

    public PostsLoadCallback(PostsActivity postsActivity, String url, ActionCallback actionCallback) {
        super(url, actionCallback);
        activity = postsActivity;
    }

    @Override
    final protected void onPostLoaded(PostGeneral postGeneral) {
        if (postGeneral != null) {
            PostsActivity.setOwnerUid(activity, postGeneral.getMainUid());
            AppLogger.logDebug("test_reply", "mMainUid = " + PostsActivity.getOwnerUid(activity));
            List posts = postGeneral.getPosts();
            // The page index read here is still the requested one; it is advanced further below.
            if (PostsActivity.getPageIndex(activity) == 0) {
                PostsActivity.getPosts(activity).clear();
            }

            // An empty page leaves the count, index and limit unchanged.
            if (posts == null || posts.isEmpty()) {
                AppLogger.logDebug("test_notify", "posts is null");
            } else {
                // The count is taken before appending, so it is the position of the first new row.
                int start = PostsActivity.getAdapter(activity).getItemCount();
                PostsActivity.appendPosts(activity, posts);
                if (PostsActivity.getPageIndex(activity) == 0) {
                    String title = ((Post) posts.get(0)).getTitle();
                    PostsActivity.getTopics(activity).setTitle(title);
                    PostsActivity.getAdapter(activity).notifyDataSetChanged();
                } else {
                    // From the load-more slot on, as many rows as were new (repeated pids are
                    // dropped); the slot binds again after them and asks for more.
                    PostsActivity.getAdapter(activity).notifyItemRangeInserted(start, PostsActivity.getAdapter(activity).getItemCount() - start);
                }

                PostsActivity.setTotalCount(activity, Integer.valueOf(postGeneral.getPostcount()));
                // Example: a next start of 40, a total of 50 and a page size of 20 give a limit of
                // 50; with a total of 100 the limit would be 60.
                PostsActivity.setPageIndex(activity, Integer.valueOf(postGeneral.getNextStart()));
                // next page end, capped at the total count
                PostsActivity.setPageLimit(activity, PostsActivity.getPageIndex(activity) + CategoryGeneral.pageSize > PostsActivity.getTotalCount(activity) ?
                        PostsActivity.getTotalCount(activity) : PostsActivity.getPageIndex(activity) + CategoryGeneral.pageSize);
            }

            // Loading is hidden only when a result arrived; a null result skips this.
            AppContext.post(new PostsRefreshDoneRunnable(this));
        }

        PostsActivity.postRefreshTask(activity);
        PostsActivity.clearRefreshing(activity);
    }
}
