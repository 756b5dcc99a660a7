/*
 * Resets the edit form after a post: it hides loading, empties the reply text, clears the image
 * list and its adapter, and then hides the gallery.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class ClearPostRunnable implements Runnable {
    final BBS_Edit_Fragment fragment;

    public ClearPostRunnable(BBS_Edit_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.hideLoading();
        BBS_Edit_Fragment.getReplyEdit(this.fragment).setText("");
        BBS_Edit_Fragment.getImages(this.fragment).clear();
        // The adapter is cleared and notified after the backing list, so the gallery redraws
        // empty.
        BBS_Edit_Fragment.getImageAdapter(this.fragment).clear();
        BBS_Edit_Fragment.getImageAdapter(this.fragment).notifyDataSetChanged();
        BBS_Edit_Fragment.getGalleryView(this.fragment).setVisibility(8);
    }
}
