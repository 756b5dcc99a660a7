package app.ui.listeners;

/**
 * Receives the images that the picker presenter hands back, or why it failed.
 */
public interface PermissionCallback {
    void onImagePicked(ImageEvent event);

    void onImagePickFailed(String message);
}
