/*
 * Callback that takes a cropped image resource and an int code that names the outcome.
 */
package app.ui.listeners;

public interface CropResultReceiver {
    void onCropResult(BitmapResource resource, int what);
}
