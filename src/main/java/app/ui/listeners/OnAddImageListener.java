/*
 * Callback run when the add tile in ImageGalleryAdapter is clicked.
 */
package app.ui.listeners;

public interface OnAddImageListener {

    void onAddClick();

}
