/*
 * Calls the fragment's loadData again when its empty view is clicked.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.PictureSetAlbumFragment;

public final class PictureSetRefreshListener implements OnEmptyClickListener {
    final PictureSetAlbumFragment fragment;

    public PictureSetRefreshListener(PictureSetAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick() {
        PictureSetAlbumFragment.loadData(fragment);
    }
}
