/*
 * Opens PictureDetailActivity for a tapped album item and hands over the activity's picture list
 * and paging state, so the detail screen works on the same album. Long clicks are not handled.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.AvatarAlbumActivity;
import com.dorsalia.elf.activity.PictureDetailActivity;

public final class AvatarAlbumItemListener implements ItemActionListener {
    public AvatarAlbumItemListener(AvatarAlbumActivity activity) { this.activity = activity; }
    final AvatarAlbumActivity activity;
    @Override
    public final boolean onItemLongClick(int position) {
        return false;
    }

    @Override
    public final void onItemClick(int position) {
        // The list goes through a static field rather than the Intent, and must be set before
        // startActivity so the new screen finds it.
        PictureDetailActivity.pendingPictures = AvatarAlbumActivity.getPictures(activity);

        Intent intent = new Intent(activity, PictureDetailActivity.class);
        intent.putExtra("wallpaper_position", position);
        intent.putExtra("perview_type", "perview_avatar_inner");
        intent.putExtra("wallpaper_id", AvatarAlbumActivity.getWallpaperId(activity));
        intent.putExtra("perview_page", AvatarAlbumActivity.getPage(activity));
        intent.putExtra("perview_maxpage", AvatarAlbumActivity.getTotalPages(activity));
        activity.startActivity(intent);
    }
}
