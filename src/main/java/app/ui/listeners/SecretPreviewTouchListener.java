/*
 * Touch listener that forwards every event from its view to the activity's view pager and returns
 * the pager's result as its own, so touches on the attached view drive the pager.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.dorsalia.elf.activity.PreviewSecretPictureActivity;

public final class SecretPreviewTouchListener implements View.OnTouchListener {
    final PreviewSecretPictureActivity activity;

    public SecretPreviewTouchListener(PreviewSecretPictureActivity previewSecretPictureActivity) {
        activity = previewSecretPictureActivity;
    }

    @Override
    final public boolean onTouch(View view, MotionEvent event) {
        return PreviewSecretPictureActivity.getViewPager(activity).dispatchTouchEvent(event);
    }
}
