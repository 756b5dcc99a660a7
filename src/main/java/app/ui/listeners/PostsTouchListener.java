/*
 * Item listener for the posts list: plain clicks do nothing, and a long click opens the delete
 * menu for the pressed position.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;

public final class PostsTouchListener implements ItemActionListener {
    final PostsActivity activity;

    public PostsTouchListener(PostsActivity postsActivity) {
        activity = postsActivity;
    }

    @Override
    final public void onItemClick(int position) {
    }

    @Override
    final public boolean onItemLongClick(int position) {
        PostsActivity.showDeleteMenu(activity, position);
        return false;
    }
}
