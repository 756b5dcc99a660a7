/*
 * Calls the fragment's loadData again when the fail view's retry is tapped.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.PictureSetAlbumFragment;

public final class PictureSetRetryListener implements RetryCallback {
    final PictureSetAlbumFragment fragment;

    public PictureSetRetryListener(PictureSetAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onRetry() {
        PictureSetAlbumFragment.loadData(fragment);
    }
}
