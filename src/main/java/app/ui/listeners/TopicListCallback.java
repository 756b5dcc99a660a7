/*
 * Applies one page of a user's posted topics to UserPostsActivity. It then posts a
 * TopicListRunnable that hides the loading view, on success and on failure alike.
 */
package app.ui.listeners;

import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.TopicGeneral;
import com.dorsalia.elf.model.Topics;

import java.util.List;

final class TopicListCallback extends TopicGeneralRequest {
    final UserPostsActivity parent;
    TopicListCallback(final UserPostsActivity userPostsActivity, final String url, final ActionCallback actionCallback) {
        super(url, actionCallback);
        this.parent = userPostsActivity;
    }

    @Override
    protected final void onTopicLoaded(final TopicGeneral topicGeneral) {
        if (topicGeneral != null) {
            final List<Topics> topics = topicGeneral.getTopics();
            // An offset of 0 marks the first page, so the old list is cleared and the whole
            // adapter is refreshed. Later pages are appended and only the new range is notified:
            // with 20 items and 10 new ones, positions 20 to 29 are notified.
            if (this.parent.offset == 0) {
                this.parent.topics.clear();
            }
            if (topics != null && !topics.isEmpty()) {
                final int start = this.parent.adapter.getItemCount();
                this.parent.topics.addAll(topics);
                if (this.parent.offset == 0) {
                    this.parent.adapter.notifyDataSetChanged();
                } else {
                    this.parent.adapter.notifyItemRangeInserted(start, topics.size());
                }
            }
            this.parent.total = topicGeneral.getUserPostedCount();
            this.parent.offset = Integer.valueOf(topicGeneral.getNextStart());
            this.parent.limit += CategoryGeneral.pageSize;
        } else {
            this.parent.showToast("加载失败，请稍后再试");
        }
        AppContext.post(new TopicListRunnable(this));
    }
}
