/*
 * Menu selection handler for one topic that defers the chosen action by 500 ms through
 * AppContext.postDelayed. When the delay ends, DelayedTopicClickTask calls onAdminAction with this
 * listener's activity and position and the selected index. onItemSelected itself returns false at
 * once.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.base.AppContext;

public final class TopicItemTouchListener implements OnListItemSelectListener {

    final TopicsActivity activity;
    final int position;

    public TopicItemTouchListener(
            TopicsActivity activity,
            int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final boolean onItemSelected(int index) {
        AppContext.postDelayed(new DelayedTopicClickTask(this, index), 500L);
        return false;
    }
}
