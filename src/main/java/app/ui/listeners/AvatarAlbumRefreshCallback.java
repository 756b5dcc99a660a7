/*
 * Retries the album load when the empty-state view is clicked, by calling
 * AvatarAlbumActivity.loadPictures on the held activity.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.AvatarAlbumActivity;

public final class AvatarAlbumRefreshCallback implements OnEmptyClickListener {
    public AvatarAlbumRefreshCallback(AvatarAlbumActivity activity) { this.activity = activity; }
    final AvatarAlbumActivity activity;
    @Override public final void onClick() {
        AvatarAlbumActivity.loadPictures(activity);
    }
}
