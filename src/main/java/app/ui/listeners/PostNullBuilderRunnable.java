/*
 * When run, records a fixed "builder is null" entry under the "post_test_fail" log tag through
 * ImageFileUtils.appendLog.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.BBS_Edit_Fragment;

public final class PostNullBuilderRunnable implements Runnable {
    final BBS_Edit_Fragment fragment;

    public PostNullBuilderRunnable(BBS_Edit_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ImageFileUtils.appendLog("post_test_fail", "builder is null");
    }
}
