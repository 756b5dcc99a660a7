/*
 * Handles a failed picture-set load: it hides loading, shows a retry view when nothing has loaded
 * yet, and shows an error toast.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.PictureSetAlbumFragment;

public final class PictureSetLoadErrorCallback implements ActionCallback {
    final PictureSetAlbumFragment fragment;

    public PictureSetLoadErrorCallback(PictureSetAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onFailed() {
        fragment.hideLoading();
        // Only page 0 gets the retry view; later pages keep their rows and get only the toast.
        if (PictureSetAlbumFragment.getPage(fragment) == 0) {
            PictureSetAlbumFragment.getLoadFailView(fragment).showRetry();
        }
        fragment.showToast("加载失败，请稍后再试");
    }
}
