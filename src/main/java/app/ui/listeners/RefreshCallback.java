/*
 * On a failed request, hands a RefreshRunnable to AppContext.post so the posts screen hides its
 * loading view.
 */
package app.ui.listeners;

import com.dorsalia.elf.base.AppContext;

final class RefreshCallback implements ActionCallback {
    final UserPostsActivity parent;
    RefreshCallback(final UserPostsActivity userPostsActivity) {
        this.parent = userPostsActivity;
    }

    @Override
    public final void onFailed() {
        AppContext.post(new RefreshRunnable(this));
    }
}
