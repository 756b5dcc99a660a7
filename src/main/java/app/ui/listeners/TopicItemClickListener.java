/*
 * Opens PostsActivity for the tapped topic, passing its category name and the Topics object under
 * keys from KeyTable and starting it through ActivityNavigator.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.model.Topics;

final class TopicItemClickListener implements ItemActionListener {
    final UserPostsActivity parent;
    TopicItemClickListener(final UserPostsActivity userPostsActivity) {
        this.parent = userPostsActivity;
    }

    @Override
    public final boolean onItemLongClick(int i) {
        return false;
    }

    @Override
    public final void onItemClick(int i) {
        // The index goes straight into parent.topics, so it must match the adapter's item
        // positions.
        Topics topics = (Topics) this.parent.topics.get(i);
        Intent intent = new Intent(this.parent.getActivity(), PostsActivity.class);
        intent.putExtra(KeyTable.getKeyName(33554799), topics.getCateName());
        intent.putExtra(KeyTable.getKeyName(33554794), topics);
        ActivityNavigator.start(this.parent.getActivity(), intent);
    }
}
