/*
 * Selection handler for a posts option list. Picking an item schedules the delete confirmation for
 * that position 500 ms later, and the listener holds the list and type for the delayed task.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.base.AppContext;

import java.util.List;

public final class PostsReplyClickListener implements OnListItemSelectListener {
    final PostsActivity activity;

    final List posts;

    final int type;

    public PostsReplyClickListener(PostsActivity postsActivity, List list, int selectType) {
        activity = postsActivity;
        posts = list;
        type = selectType;
    }

    @Override
    final public boolean onItemSelected(int position) {
        AppContext.postDelayed(new PostsDelayedClickTask(this, position), 500L);
        return false;
    }
}
