/*
 * Hides the loading view of the UserPostsActivity reached through its RefreshCallback.
 */
package app.ui.listeners;

final class RefreshRunnable implements Runnable {
    final RefreshCallback callback;
    RefreshRunnable(final RefreshCallback refreshCallback) {
        this.callback = refreshCallback;
    }

    @Override
    public final void run() {
        this.callback.parent.hideLoading();
    }
}
