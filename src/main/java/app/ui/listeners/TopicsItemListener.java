/*
 * Item click handler for the topics list. A tap opens PostsActivity with the topic and category
 * name as extras, then raises the topic's view count by one and sends a bbs_post_click analytics
 * event with the tid. A long press opens the admin menu for that row and returns true.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.Topics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class TopicsItemListener implements ItemActionListener {

    final TopicsActivity activity;

    public TopicsItemListener(TopicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // A null or empty list ends the tap early. Otherwise position is used as an index with no
        // range check.
        if (TopicsActivity.getTopicsList(activity) == null ||
                TopicsActivity.getTopicsList(activity).isEmpty()) {
            return;
        }
        Topics topics = TopicsActivity.getTopicsList(activity).get(position);
        Intent it = new Intent(TopicsActivity.getContext(activity), PostsActivity.class);
        // The extra keys come from KeyTable, so PostsActivity has to read them with the same
        // ids.
        it.putExtra(KeyTable.getKeyName(33554794), topics);
        it.putExtra(KeyTable.getKeyName(33554799),
                TopicsActivity.getCategory(activity).getName());
        ActivityNavigator.start(TopicsActivity.getContext(activity), it);

        // The view count is kept as a string: "12" becomes "13", and parseInt throws if the text
        // is not numeric. The count is updated after the navigation has been started.
        topics.setViewCount(String.valueOf(Integer.parseInt(topics.getViewCount()) + 1));
        HashMap<String, String> param = new HashMap<>();
        param.put("key_bbs_post_tid",
                TopicsActivity.getTopicsList(activity).get(position).getTid());
        MobclickAgent.onEvent(TopicsActivity.getContext(activity), "bbs_post_click", param);
    }

    @Override
    public final boolean onItemLongClick(int position) {
        TopicsActivity.showAdminMenu(activity, position);
        return true;
    }
}
