/*
 * Request callback that merges one page of topics into the topics screen. With a result, it stores
 * the general user info, clears the list when the offset is 0, appends the new topics and notifies
 * the adapter. It then updates total, next offset and page size, and in review mode for an enabled
 * user puts the pending count in the title. A null result shows a failure toast instead. In both
 * branches a TopicsLoadFinishTask is posted at the end to hide the loading view.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.model.CategoryGeneral;
import com.dorsalia.elf.model.TopicGeneral;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.model.User;

import java.util.List;

public final class TopicsLoadCallback extends TopicGeneralRequest {

    final TopicsActivity activity;

    public TopicsLoadCallback(
            TopicsActivity activity,
            String url,
            ActionCallback callback) {
        super(url, callback);
        this.activity = activity;
    }

    @Override
    protected final void onTopicLoaded(TopicGeneral topicGeneral) {
        List<Topics> topicList;
        if (topicGeneral != null) {
            TopicsActivity.setUserGeneral(activity, topicGeneral.getGeneral());

            if (TopicsActivity.getUserGeneral(activity) != null) {
                AppLogger.logDebug("test_bind", "userGeneral = "
                        + TopicsActivity.getUserGeneral(activity).toString());
            } else {
                AppLogger.logDebug("test_bind", "userGeneral == null");
            }
            //获取返回list
            topicList = topicGeneral.getTopics();

            // An offset of 0 marks a first page or refresh. The old rows are removed and reported
            // as a removed range before any new topics are added.
            if (TopicsActivity.getOffset(activity) == 0) {
                int removed = TopicsActivity.getTopicsList(activity).size();
                TopicsActivity.getTopicsList(activity).clear();
                TopicsActivity.getAdapter(activity).notifyItemRangeRemoved(0, removed);
            }
            if (topicList != null && !topicList.isEmpty()) {
                AppLogger.logDebug("test_pending", "topicList = " + topicList.size());

                // start is the adapter count before adding, so the inserted range begins at the
                // old end of the list.
                int start = TopicsActivity.getAdapter(activity).getItemCount();
                TopicsActivity.addTopics(activity, topicList);
                // For the first page the whole list is redrawn, not just an inserted range.
                if (TopicsActivity.getOffset(activity) == 0) {
                    TopicsActivity.getAdapter(activity).notifyDataSetChanged();
                } else {
                    // From the load-more slot on, as many rows as were new (repeated tids are
                    // dropped); the slot binds again after them and asks for more.
                    TopicsActivity.getAdapter(activity).notifyItemRangeInserted(
                            start, TopicsActivity.getAdapter(activity).getItemCount() - start);
                }
            }
            // Total and next start come back as strings. Integer.valueOf throws on non-numeric
            // text, which would also stop the finish task below from being posted.
            TopicsActivity.setTotal(
                    activity, Integer.valueOf(topicGeneral.getTopicCount()));
            TopicsActivity.setOffset(
                    activity, Integer.valueOf(topicGeneral.getNextStart()));
            // The page size grows by CategoryGeneral.pageSize on each loaded page, including a
            // refresh at offset 0.
            TopicsActivity.setPageSize(
                    activity, TopicsActivity.getPageSize(activity) + CategoryGeneral.pageSize);

            // Produces a title such as "Name(3)" from the category name and pending count. It
            // changes only when all three conditions hold.
            if (!TextUtils.isEmpty(TopicsActivity.getCategory(activity).getName()) &&
                    TopicsActivity.isReviewMode(activity) && User.getInstance().isEnabled()) {

                TopicsActivity.getTitleView(activity).setTitle(
                        TopicsActivity.getCategory(activity).getName() + "("
                                + topicGeneral.getPendingCount() + ")");
            }
        } else {
            activity.showToast("加载失败，请稍后再试");
        }

        // Posted after both the success and the null-result branches.
        AppContext.post(new TopicsLoadFinishTask(this));
    }
}
