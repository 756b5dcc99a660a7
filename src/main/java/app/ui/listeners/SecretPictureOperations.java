package app.ui.listeners;

/** A step of the secret picture screen that holds one picture (or text made into a picture). */
public interface SecretPictureOperations {
    void setPicture(BitmapResource picture);

    void removePicture(BitmapResource picture);

    void setFilePath(String path);

    void loadPictures(ResultCallback<BitmapResource> result);
}
