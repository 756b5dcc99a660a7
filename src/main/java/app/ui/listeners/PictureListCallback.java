package app.ui.listeners;

import com.dorsalia.elf.model.Picture;

import java.util.List;

/**
 * Appends one picture page and moves the fragment's paging forward.
 */
final class PictureListCallback extends PictureListRequest {
    final WallpaperListFragment parent;

    PictureListCallback(final WallpaperListFragment wallpaperListFragment, final String url, final int type, final ActionCallback actionCallback) {
        super(url, type, actionCallback);
        this.parent = wallpaperListFragment;
    }

    @Override
    protected final void onPicturesLoaded(final List<Picture> list) {
        if (list != null) {
            final int start = this.parent.loadMoreAdapter.getItemCount();
            // Only the first page fills the header and sets maxPage, when it holds any picture.
            if (this.parent.page == 0 && !list.isEmpty()) {
                final Picture picture = list.get(0);
                picture.applyFullLayout();
                // The last page number comes from the first picture of page 0.
                this.parent.maxPage = picture.getMp();
                for (int i = 0; i < list.size(); ++i) {
                    // Example: 12 pictures give 5 header and 7 grid entries, 12 in allPictures.
                    if (i < 5) {
                        this.parent.headerPictures.add(list.get(i));
                    } else {
                        this.parent.pictures.add(list.get(i));
                    }
                }
                // Header first, then grid, so header slots keep indices 0 to 4.
                this.parent.allPictures.addAll(this.parent.headerPictures);
                this.parent.allPictures.addAll(this.parent.pictures);
            } else {
                this.parent.pictures.addAll(list);
                this.parent.allPictures.addAll(list);
            }
            if (this.parent.page == 0) {
                this.parent.bindHeaderImages();
            }
            // Advances only after a non-null result, so page counts pages actually loaded.
            this.parent.page++;
            // From the load-more slot on, as many rows as the grid gained; the slot binds again
            // after them and asks for more.
            this.parent.loadMoreAdapter.notifyItemRangeInserted(start, this.parent.loadMoreAdapter.getItemCount() - start);
        }
    }
}
