/*
 * Handles confirmation of an edited topic title. It logs the new title, sends it with the topic's
 * tid and list position through User.postNamedInt, shows the loading view and returns false.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.model.User;

public final class TopicTitleEditListener implements OnEditConfirmListener {

    final TopicsActivity activity;
    final Topics topics;
    final int position;

    public TopicTitleEditListener(
            TopicsActivity activity,
            Topics topics,
            int position) {
        this.activity = activity;
        this.topics = topics;
        this.position = position;
    }

    @Override
    public final boolean onConfirm(String title) {
        AppLogger.logDebug("test_admin", "编辑后的标题 = " + title);
        // The title is sent exactly as entered; nothing here checks it for emptiness.
        User.getInstance().postNamedInt(title, topics.getTid(), position);
        activity.showLoading();
        return false;
    }
}
