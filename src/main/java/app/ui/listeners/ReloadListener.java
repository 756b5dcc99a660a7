/*
 * Retry handler for the sort screen's fail view; it requests the sort list again through
 * reloadSorts.
 */
package app.ui.listeners;

final class ReloadListener implements RetryCallback {
    final WallpaperSortActivity parent;

    ReloadListener(final WallpaperSortActivity wallpaperSortActivity) {
        this.parent = wallpaperSortActivity;
    }

    @Override
    public final void onRetry() {
        this.parent.reloadSorts();
    }
}
