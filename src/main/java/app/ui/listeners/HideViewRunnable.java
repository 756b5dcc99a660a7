/*
 * Hides the edit fragment's image gallery by setting visibility 8 (View.GONE), as a Runnable that
 * can be posted.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class HideViewRunnable implements Runnable {
    final BBS_Edit_Fragment fragment;

    public HideViewRunnable(BBS_Edit_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BBS_Edit_Fragment.getGalleryView(this.fragment).setVisibility(8);
    }
}
