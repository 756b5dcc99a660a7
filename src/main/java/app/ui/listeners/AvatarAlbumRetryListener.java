/*
 * Retry callback that re-runs loadSorts, queueing a fresh request for the current page.
 */
package app.ui.listeners;

final class AvatarAlbumRetryListener implements RetryCallback {
    final AvatarAlbumFragment fragment;

    AvatarAlbumRetryListener(AvatarAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        fragment.loadSorts();
    }
}
