/*
 * Reacts to a failed album request. It hides the loading state, offers retry only while nothing
 * has loaded yet, and always shows a failure toast.
 */
package app.ui.listeners;

final class LoadErrorListener implements ActionCallback {
    final PictureMixAlbumActivity activity;

    LoadErrorListener(PictureMixAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed() {
        activity.hideLoading();
        if (activity.pageNumber == 0) {
            activity.loadFailView.showRetry();
        }
        activity.showToast("加载失败，请稍后再试");
    }
}
