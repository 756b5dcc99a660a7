package app.ui.listeners;

import com.dorsalia.elf.activity.CrypticPictureActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Gathers the pictures of the secret picture steps one after another: each result is added and the
 * next step asked; a failed step ends the round with a failure.
 */
public final class SecretPictureSelectCallback implements ResultCallback<BitmapResource> {
    final CrypticPictureActivity activity;
    final List<BitmapResource> resources;
    final Iterator<SecretPictureOperations> operations;
    final ResultCallback<List<BitmapResource>> complete;

    public SecretPictureSelectCallback(CrypticPictureActivity activity, List<BitmapResource> resources,
                                       Iterator<SecretPictureOperations> operations,
                                       ResultCallback<List<BitmapResource>> complete) {
        this.activity = activity;
        this.resources = resources;
        this.operations = operations;
        this.complete = complete;
    }

    @Override
    public final void onResult(BitmapResource result, int code) {
        if (code == 33554607 && result != null) {
            resources.add(result);
            CrypticPictureActivity.dispatchPictures(activity, resources, operations, this, complete);
        } else {
            complete.onResult(null, 33554608);
        }
    }
}
