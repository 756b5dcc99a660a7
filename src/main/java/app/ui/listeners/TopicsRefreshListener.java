/*
 * Empty-state click handler that asks the topics screen to request its topics again, through
 * TopicsActivity.requestTopics.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;

public final class TopicsRefreshListener implements OnEmptyClickListener {

    final TopicsActivity activity;

    public TopicsRefreshListener(TopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        TopicsActivity.requestTopics(activity);
    }
}
