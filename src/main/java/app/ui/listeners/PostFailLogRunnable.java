/*
 * When run, writes the message it was built with through ImageFileUtils.appendLog under the
 * "post_test_fail" tag, so the write can be posted for later.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class PostFailLogRunnable implements Runnable {
    final BBS_Edit_Fragment fragment;
    final String message;

    public PostFailLogRunnable(BBS_Edit_Fragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void run() {
        ImageFileUtils.appendLog("post_test_fail", this.message);
    }
}
