/*
 * An ActionCallback whose onFailed does nothing, so failed wallpaper page loads show no error.
 */
package app.ui.listeners;

final class EmptyCallback implements ActionCallback {
    final WallpaperListFragment parent;
    EmptyCallback(final WallpaperListFragment wallpaperListFragment) {
        this.parent = wallpaperListFragment;
    }

    @Override
    public final void onFailed() {
    }
}
