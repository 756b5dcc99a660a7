/*
 * Binds each wallpaper grid cell by loading the picture's thumbnail into its img view through
 * WallpaperListFragment.loadImage.
 */
package app.ui.listeners;

import android.content.Context;
import android.widget.ImageView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Picture;

import java.util.List;

final class PictureAdapter extends SingleLayoutAdapter<Picture> {
    final WallpaperListFragment parent;

    PictureAdapter(final WallpaperListFragment wallpaperListFragment, final Context context, final int layoutId, final List list) {
        super(context, layoutId, list);
        this.parent = wallpaperListFragment;
    }

    @Override
    protected final void convert(final ItemHolder itemHolder, final Picture picture, final int position) {
        final ImageView imageView = (ImageView) itemHolder.findView(R.id.img);
        // No load is started for the item at position 0; every later position loads its thumbnail.
        if (position > 0) {
            this.parent.loadImage(imageView, picture.getThumbnailProperty());
        }
    }
}
