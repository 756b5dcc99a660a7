/*
 * Runnable that posts a boolean field to the User singleton based on the pending-review result. An
 * empty or null passedCount posts userName with false; otherwise passedCount itself is posted with
 * true. Each branch logs which case ran.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.User;

public final class PendingTopicsUpdater implements Runnable {

    final TopicsActivity activity;
    final String passedCount;
    final String userName;

    public PendingTopicsUpdater(TopicsActivity activity, String passedCount, String userName) {
        this.activity = activity;
        this.passedCount = passedCount;
        this.userName = userName;
    }

    @Override
    public final void run() {
        // TextUtils.isEmpty treats null and "" alike, so both take the false branch.
        if (TextUtils.isEmpty(passedCount)) {
            AppLogger.logDebug("test_pending", "全部没有通过");
            User.getInstance().postBooleanField(userName, false);
        } else {
            AppLogger.logDebug("test_pending", "通过数量 = " + passedCount);
            User.getInstance().postBooleanField(passedCount, true);
        }
    }
}
