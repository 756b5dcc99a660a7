package app.ui.listeners;

import android.support.annotation.NonNull;

import com.dorsalia.elf.R;
import com.dorsalia.elf.fragment.CrypticSelectPictureFragment;

/**
 * The crop image's answers in a secret picture step: a loaded picture makes the crop view show
 * (it starts invisible) and the loading close; a failed one says so; a laid-out one is settled in
 * its bounds.
 */
public final class TransformCallback implements TransformImageListener {
    final CrypticSelectPictureFragment fragment;

    public TransformCallback(CrypticSelectPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadComplete() {
        CrypticSelectPictureFragment.getCropView(fragment).setVisibility(android.view.View.VISIBLE);
        fragment.hideLoading();
    }

    @Override
    public final void onLoadFailure(@NonNull Exception e) {
        fragment.hideLoading();
        fragment.showToast(R.string.take_photo_fail);
    }

    @Override
    public final void onRotate(float currentAngle) {
    }

    @Override
    public final void onScale(float currentScale) {
    }

    @Override
    public final void onCropFinished() {
        CrypticSelectPictureFragment.getCropImageView(fragment).finishCrop();
    }
}
