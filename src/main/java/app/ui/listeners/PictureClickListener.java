/*
 * Opens PictureDetailActivity for one of the five header images. The whole picture list goes over
 * through a static field, and the page state goes through intent extras.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.dorsalia.elf.activity.PictureDetailActivity;

final class PictureClickListener implements View.OnClickListener {
    final WallpaperListFragment parent;
    private int position;

    public PictureClickListener(WallpaperListFragment wallpaperListFragment, int i) {
        this.parent = wallpaperListFragment;
        // Header positions 0 to 4 match indices in allPictures, because the list callback adds the
        // five header pictures to it first.
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        if (this.parent.allPictures != null) {
            PictureDetailActivity.pendingPictures = this.parent.allPictures;
            Intent intent = new Intent(this.parent.getActivity(), PictureDetailActivity.class);
            intent.putExtra("wallpaper_position", this.position);
            intent.putExtra("perview_type", "perview_wallpaper");
            intent.putExtra("wallpaper_id", this.parent.wallpaperId);
            intent.putExtra("perview_page", this.parent.page);
            intent.putExtra("perview_maxpage", this.parent.maxPage);
            this.parent.getActivity().startActivity(intent);
        }
    }
}
