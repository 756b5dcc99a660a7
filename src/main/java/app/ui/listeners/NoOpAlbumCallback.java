package app.ui.listeners;

import com.dorsalia.elf.activity.AvatarAlbumActivity;

public final class NoOpAlbumCallback implements ActionCallback {
    public NoOpAlbumCallback(AvatarAlbumActivity activity) { this.activity = activity; }
    final AvatarAlbumActivity activity;
    /**
     * A failed load is ignored; nothing is shown or changed.
     */
    @Override public final void onFailed() { }
}
