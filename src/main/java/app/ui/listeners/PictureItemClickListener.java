/*
 * Opens PictureDetailActivity when a grid item is tapped, with the same extras as the header
 * clicks; onItemLongClick returns false without acting.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.PictureDetailActivity;

final class PictureItemClickListener implements ItemActionListener {

    final WallpaperListFragment parent;

    PictureItemClickListener(final WallpaperListFragment wallpaperListFragment) {
        this.parent = wallpaperListFragment;
    }

    @Override
    public final boolean onItemLongClick(final int position) {
        return false;
    }

    @Override
    public final void onItemClick(int i) {
        // The grid index is shifted by four before it is used as a position in allPictures: index
        // 1 becomes position 5, the first entry after the five header pictures.
        i += 4;
        if (this.parent.allPictures != null) {
            PictureDetailActivity.pendingPictures = this.parent.allPictures;
            Intent intent = new Intent(this.parent.getActivity(), PictureDetailActivity.class);
            intent.putExtra("wallpaper_position", i);
            intent.putExtra("perview_type", "perview_wallpaper");
            intent.putExtra("wallpaper_id", this.parent.wallpaperId);
            intent.putExtra("perview_page", this.parent.page);
            intent.putExtra("perview_maxpage", this.parent.maxPage);
            this.parent.getActivity().startActivity(intent);
        }
    }
}
