/*
 * Handles taps on a topic's avatar by copying the posting user's id to the clipboard, then
 * confirming with a toast that shows the copied text. Clicks from any other view id are ignored,
 * and nothing happens when the topic has no user.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.Topics;

public final class AvatarCopyClickListener implements View.OnClickListener {

    final TopicsActivity activity;

    private Topics topics;

    private Context context;

    public AvatarCopyClickListener(TopicsActivity activity, Topics topics, Context context) {
        this.activity = activity;
        this.topics = topics;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.iv_avatar) {
            BBSUser user = topics.getUser();
            if (user != null) {
                String nickname = user.getId();
                // The value copied and shown in the toast is the user's id, stored with an empty
                // clipboard label.
                ColorUtils.copyToClipboard(context, "", nickname);
                activity.showToast("复制成功'\n'用户昵称:" + nickname);
            }
        }
    }
}
