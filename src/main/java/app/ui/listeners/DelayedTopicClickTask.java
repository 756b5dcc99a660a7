/*
 * Runs a chosen admin-menu entry for a topic after a delay. It passes the owning listener's
 * activity and topic position, with the selected menu index, to TopicsActivity.onAdminAction.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;

final class DelayedTopicClickTask implements Runnable {

    final TopicItemTouchListener outer;
    final int index;

    DelayedTopicClickTask(TopicItemTouchListener outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public final void run() {
        TopicsActivity.onAdminAction(
                outer.activity, outer.position, index);
    }
}
