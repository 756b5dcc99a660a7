/*
 * Opens the picture detail screen for one avatar cell. The adapter's whole picture list is handed
 * over through a static field, and the tapped position plus the avatar group's col, id and title
 * go in as intent extras.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.dorsalia.elf.activity.PictureDetailActivity;

final class AvatarItemClickListener implements View.OnClickListener {

    final AvatarSortImgListAdapter adapter;
    final int position;

    AvatarItemClickListener(AvatarSortImgListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The list travels in a static field, not an extra, and it is assigned before
        // startActivity runs below.
        PictureDetailActivity.pendingPictures = adapter.pictures;
        Intent intent = new Intent(adapter.activity, PictureDetailActivity.class);
        AppLogger.logDebug(adapter.tag, "点击的position = " + position);
        intent.putExtra("wallpaper_position", position);
        intent.putExtra("wallpaper_col", adapter.avatarSort.getCol());
        intent.putExtra("wallpaper_id", adapter.avatarSort.getId());
        intent.putExtra("wallpaper_title", adapter.avatarSort.getTi());
        intent.putExtra("perview_type", "perview_avatar_out ");
        adapter.activity.startActivity(intent);
    }
}
