/*
 * Forwards a retry tap on the failure view to PictureMixAlbumActivity.loadMore, which requests the
 * same page again because pageNumber did not advance.
 */
package app.ui.listeners;

final class RetryListener implements RetryCallback {
    final PictureMixAlbumActivity activity;

    RetryListener(PictureMixAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry() {
        PictureMixAlbumActivity.loadMore(activity);
    }
}
