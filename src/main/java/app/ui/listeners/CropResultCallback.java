/*
 * Turns the crop view's two outcomes into one ResultCallback call, each with its own result code.
 * On success the cropped file at the result URI's path is wrapped as a BitmapResource. On failure
 * the receiver gets null and the host shows a save-failed toast.
 */
package app.ui.listeners;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.dorsalia.elf.R;
import com.dorsalia.content.ActivityContext;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;

public final class CropResultCallback implements BitmapCropCallback {
    final ActivityContext fragment;
    final ResultCallback<BitmapResource> receiver;

    public CropResultCallback(ActivityContext fragment, ResultCallback<BitmapResource> receiver) {
        this.fragment = fragment;
        this.receiver = receiver;
    }

    /**
     * Only the URI's path is used, and the offsets are not passed on.
     */
    @Override public final void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY) {
        receiver.onResult(new BitmapResource(new File(resultUri.getPath())), 33554607);
    }

    /**
     * The receiver is told first and the toast shows after, so the receiver must accept a null
     * resource.
     */
    @Override public final void onCropFailure(@NonNull Throwable t) {
        receiver.onResult(null, 33554608);
        fragment.showToast(R.string.save_fail);
    }
}
