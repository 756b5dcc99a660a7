package app.ui.listeners;

import com.dorsalia.elf.model.PictureMixAlbum;

import java.util.List;

/**
 * Appends a loaded page and advances pageNumber. A null list changes nothing, not even the
 * progress. Only page 0 sets pageCount.
 */
final class AlbumLoadTask extends PictureMixAlbumRequest {
    final PictureMixAlbumActivity activity;

    AlbumLoadTask(PictureMixAlbumActivity activity, String url, ActionCallback callback) {
        super(url, callback);
        this.activity = activity;
    }

    @Override
    protected final void onAlbumsLoaded(List<PictureMixAlbum> albums) {
        if (albums != null) {
            activity.albums.addAll(albums);
            if (activity.pageNumber == 0) {
                activity.loadFailView.showNoContent();
                activity.pageCount = albums.get(0).getMaxPage();
            }
            activity.hideLoading();
            activity.pageNumber++;
            activity.wrapperAdapter.notifyItemInserted(activity.wrapperAdapter.getItemCount());
        }
    }
}
