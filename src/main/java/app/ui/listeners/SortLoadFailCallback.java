/*
 * On a failed sort request, switches the fail view to its retry state; its retry calls reloadSorts
 * through ReloadListener.
 */
package app.ui.listeners;

final class SortLoadFailCallback implements ActionCallback {
    final WallpaperSortActivity parent;

    SortLoadFailCallback(final WallpaperSortActivity wallpaperSortActivity) {
        this.parent = wallpaperSortActivity;
    }

    @Override
    public final void onFailed() {
        this.parent.loadFailView.showRetry();
    }
}
