/*
 * Runnable run after a delay to show the delete confirmation for the picked item, reading the text
 * at that position from the listener's list and passing the listener's type along.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.PostsActivity;

final class PostsDelayedClickTask implements Runnable {
    final PostsReplyClickListener parent;

    final int position;

    PostsDelayedClickTask(PostsReplyClickListener postsReplyClickListener, int selectedPosition) {
        parent = postsReplyClickListener;
        position = selectedPosition;
    }

    @Override
    final public void run() {
        // The list item is cast to String.
        PostsActivity.showDeleteConfirm(parent.activity, (String) parent.posts.get(position), parent.type);
    }
}
