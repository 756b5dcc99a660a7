/*
 * Shows the edit fragment's image gallery and smoothly scrolls it to the position equal to the
 * current image count.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class ShowViewScrollRunnable implements Runnable {
    final BBS_Edit_Fragment fragment;

    public ShowViewScrollRunnable(BBS_Edit_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BBS_Edit_Fragment.getGalleryView(this.fragment).setVisibility(0);
        // With 3 images the target is position 3, the slot right after the last image.
        BBS_Edit_Fragment.getGalleryView(this.fragment).smoothScrollToPosition(BBS_Edit_Fragment.getImages(this.fragment).size());
    }
}
