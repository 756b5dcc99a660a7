/*
 * Confirm handler for a tips dialog that closes the topics screen by finishing its activity, then
 * returns false.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;

public final class DismissCloseListener implements OnTipsConfirmListener {

    final TopicsActivity activity;

    public DismissCloseListener(TopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm() {
        activity.finish();
        return false;
    }
}
