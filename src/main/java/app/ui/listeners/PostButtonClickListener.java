/*
 * Click handler that opens UserPostsActivity's delete dialog for the post at the position fixed
 * when the listener was made.
 */
package app.ui.listeners;

import android.view.View;

final class PostButtonClickListener implements View.OnClickListener {
    final UserPostsActivity parent;
    int position;

    public PostButtonClickListener(UserPostsActivity userPostsActivity, int i) {
        this.parent = userPostsActivity;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        UserPostsActivity.showDeleteDialog(this.parent, this.position);
    }
}
