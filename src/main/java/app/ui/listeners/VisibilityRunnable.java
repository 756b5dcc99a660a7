/*
 * Hides the edit fragment's gallery only when it was built with visible true and the fragment is
 * not submitting.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class VisibilityRunnable implements Runnable {
    final BBS_Edit_Fragment fragment;
    final boolean visible;

    public VisibilityRunnable(BBS_Edit_Fragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // visible true with submitting false hides the gallery. visible true with submitting true
        // does nothing, and so does visible false.
        if (this.visible != BBS_Edit_Fragment.isSubmitting(this.fragment) && this.visible) {
            BBS_Edit_Fragment.getGalleryView(this.fragment).setVisibility(8);
        }

    }
}
