/*
 * Failure callback for the category request that switches the fragment's load view to retry.
 */
package app.ui.listeners;

final class AvatarAlbumLoadFailListener implements ActionCallback {
    final AvatarAlbumFragment fragment;

    AvatarAlbumLoadFailListener(AvatarAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailed() {
        fragment.loadFailView.showRetry();
    }
}
