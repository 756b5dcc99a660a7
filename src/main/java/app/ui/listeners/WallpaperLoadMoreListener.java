/*
 * Load-more click handler that queues a PictureListCallback for the next page of image pictures in
 * the fragment's sort.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.Picture;

final class WallpaperLoadMoreListener implements OnEmptyClickListener {
    final WallpaperListFragment parent;

    WallpaperLoadMoreListener(final WallpaperListFragment wallpaperListFragment) {
        this.parent = wallpaperListFragment;
    }

    @Override
    public final void onClick() {
        // A maxPage of 0 means no limit has been set yet. With maxPage 3, pages 0 to 3 are
        // requested, and a click at page 4 does nothing.
        if ((this.parent.maxPage == 0) || this.parent.page <= this.parent.maxPage) {
            int type = Picture.TYPE_IMAGE;
            RequestQueueHolder.add(new PictureListCallback(this.parent, Picture.getPictureUrl(this.parent.wallpaperId, this.parent.page, type), type, new EmptyCallback(this.parent)), this.parent.getActivity());
        }
    }
}
