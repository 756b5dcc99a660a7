/*
 * Opens the right screen when a notification's reply button is tapped, based on the notification
 * type. Type 1 opens the topic's post list, type 0 shows a deleted-topic toast, and every other
 * type opens the reply screen with a target post and a Reply built from the notification. The
 * topic and its category name are read before the type is checked, so getTopics must return
 * non-null for every type.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.activity.ReplyActivity;
import com.dorsalia.elf.model.BBSNotification;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.model.Reply;
import com.dorsalia.elf.model.Topics;

final class NotificationClickListener implements View.OnClickListener {
    final BbsNotificationActivity activity;
    private BBSNotification notification;

    public NotificationClickListener(BbsNotificationActivity activity, BBSNotification b) {
        this.activity = activity;
        this.notification = b;
    }

    @Override public final void onClick(View v) {
        // Read for every branch, including type 0, which does not use it.
        Topics t = this.notification.getTopics();
        String categoryName = t.getCateName();
        if (notification.getType() == 1) {//回复了我的帖子
            // Passes the topic, its category name and the notification's position so the posts
            // screen can show where the reply is.
            Intent intent = new Intent(activity.getActivity(), PostsActivity.class);
            intent.putExtra(KeyTable.getKeyName(33554794), t);
            intent.putExtra(KeyTable.getKeyName(33554799), categoryName);
            intent.putExtra(KeyTable.getKeyName(33554798), notification.getPos());
            ActivityNavigator.start(activity.getActivity(), intent);
        } else if (notification.getType() == 0) {//帖子已被删除
            activity.showToast(R.string.bbs_topic_deleted);
        } else {//回复了我的评论
            // The target post holds only the pid taken from the replied-to post's toPid, and the
            // Reply carries that post's own pid and the sender.
            Post p = notification.getRPost();
            Post toPost = new Post();
            toPost.setPid(p.getToPid());
            BBSUser u = notification.getUser();
            Reply reply = new Reply();
            reply.setPid(p.getPid());
            reply.setUser(u);
            Intent intent = new Intent(activity.getActivity(), ReplyActivity.class);
            // The extras match the type 1 branch, plus the target post and the reply.
            intent.putExtra(KeyTable.getKeyName(33554795), toPost);
            AppLogger.logDebug("test_reply", "toPost = " + toPost.toString());
            intent.putExtra(KeyTable.getKeyName(33554794), t);
            intent.putExtra(KeyTable.getKeyName(33554796), reply);
            intent.putExtra(KeyTable.getKeyName(33554799), categoryName);
            intent.putExtra(KeyTable.getKeyName(33554798), notification.getPos());
            // Starts through the activity directly, unlike the type 1 branch, which goes through
            // ActivityNavigator.
            activity.startActivity(intent);
        }
    }

}
