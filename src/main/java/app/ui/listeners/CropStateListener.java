/*
 * Reacts to the crop image view's events for a UCropFragment. When loading finishes the crop view
 * fades in, and when loading fails the host activity is closed. When a crop finishes, the crop is
 * completed only if the view exists and the fragment is marked as cropping, and that mark is then
 * cleared.
 */
package app.ui.listeners;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.animation.AccelerateInterpolator;

import com.dorsalia.elf.fragment.UCropFragment;

public final class CropStateListener implements TransformImageListener {
    final UCropFragment fragment;

    public CropStateListener(UCropFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scale and rotate changes need no handling here.
     */
    @Override public final void onScale(float currentScale) {
    }

    @Override public final void onRotate(float currentAngle) {
    }

    /**
     * Fades the crop view to full opacity over 300 ms with an accelerating curve.
     */
    @Override @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1) public final void onLoadComplete() {
        UCropFragment.getUCropView(fragment).animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Closes the whole host activity when the image cannot load.
     */
    @Override public final void onLoadFailure(@NonNull Exception e) {
        fragment.getActivity().finish();
    }

    /**
     * Both checks are needed: the gesture view must exist and a crop must be in progress. Clearing
     * the flag afterwards stops a second callback from calling finishCrop again.
     */
    @Override public final void onCropFinished() {
        if (UCropFragment.getGestureCropImageView(fragment) != null && UCropFragment.isCropping(fragment)) {
            UCropFragment.getGestureCropImageView(fragment).finishCrop();
            fragment.hideLoading();
            UCropFragment.resetCropping(fragment);
        }
    }
}
