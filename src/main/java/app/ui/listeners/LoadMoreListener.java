/*
 * Forwards a click on the adapter's empty view to PictureMixAlbumActivity.loadMore, which requests
 * the next page.
 */
package app.ui.listeners;

final class LoadMoreListener implements OnEmptyClickListener {
    final PictureMixAlbumActivity activity;

    LoadMoreListener(PictureMixAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        PictureMixAlbumActivity.loadMore(activity);
    }
}
