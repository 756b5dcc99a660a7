/*
 * Handles a loaded page of albums for PictureMixAlbumActivity. It appends the page to the
 * activity's shared list, updates the paging state and tells the wrapper adapter which rows were
 * inserted.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.PictureMixAlbum;

import java.util.List;

final class AlbumLoadTask extends PictureMixAlbumRequest {
    final PictureMixAlbumActivity activity;

    AlbumLoadTask(PictureMixAlbumActivity activity, String url, ActionCallback callback) {
        super(url, callback);
        this.activity = activity;
    }

    @Override
    protected final void onAlbumsLoaded(List<PictureMixAlbum> albums) {
        if (albums != null) {
            // The count is taken before addAll, so the inserted range starts after the rows
            // already shown.
            int start = activity.wrapperAdapter.getItemCount();
            activity.albums.addAll(albums);
            if (activity.pageNumber == 0) {
                activity.loadFailView.showNoContent();
                if (!albums.isEmpty()) {
                    // Only the first page sets pageCount, and only when that page is non-empty.
                    activity.pageCount = albums.get(0).getMaxPage();
                }
            }
            activity.hideLoading();
            activity.pageNumber++;
            activity.wrapperAdapter.notifyItemRangeInserted(start, albums.size());
        }
    }
}
