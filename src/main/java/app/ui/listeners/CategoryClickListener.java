/*
 * Opens the topic list for a tapped category and records an analytics event for the tap.
 * onItemClick reads the category at the tapped position from the owning fragment's shared
 * categories list. It passes that category and the fragment's reviewing flag as intent extras,
 * starts the activity, then reports the category's cid. Long presses return false, so they are not
 * consumed.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.Category;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

final class CategoryClickListener implements ItemActionListener {
    final BbsFragment owner;

    CategoryClickListener(BbsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        Intent intent = new Intent(this.owner.getActivity(), TopicsActivity.class);
        // The position must be a valid index into owner.categories. The list is read twice, so it
        // must not change between the two lookups.
        Category category = this.owner.categories.get(position);
        intent.putExtra(KeyTable.getKeyName(33554797), category);
        intent.putExtra(KeyTable.getKeyName(33554804), this.owner.reviewing);
        ActivityNavigator.start(this.owner.context, intent);
        HashMap<String, String> params = new HashMap<>();
        params.put("key_bbs_category_cid", this.owner.categories.get(position).getCid());
        MobclickAgent.onEvent(this.owner.context, "bbs_category_click", params);
    }

    @Override
    public final boolean onItemLongClick(int position) {
        return false;
    }
}
