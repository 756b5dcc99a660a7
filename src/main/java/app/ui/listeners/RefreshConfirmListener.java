/*
 * Confirm handler that submits the review through TopicsActivity.submitReview, then shows the
 * loading view and returns false.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;

public final class RefreshConfirmListener implements OnTipsConfirmListener {

    final TopicsActivity activity;

    public RefreshConfirmListener(TopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onConfirm() {
        TopicsActivity.submitReview(activity);
        activity.showLoading();
        return false;
    }
}
