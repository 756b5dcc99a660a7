/*
 * Reloads the user's topics from the current offset when the empty view is clicked.
 */
package app.ui.listeners;

final class UserPostsRefreshListener implements OnEmptyClickListener {
    final UserPostsActivity activity;

    UserPostsRefreshListener(UserPostsActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick() {
        UserPostsActivity.loadTopics(activity);
    }
}
