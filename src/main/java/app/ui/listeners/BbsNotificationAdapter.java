/*
 * Binds one notification per row: the sender's circular avatar, their nickname, the reply's
 * relative time and text, and a quote of what was replied to. A notification of type 1 quotes the
 * topic title, and any other type quotes the replied-to post's content. The reply button gets its
 * own click listener built from the activity and that row's notification.
 */
package app.ui.listeners;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.BBSNotification;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.Post;

import java.util.List;

final class BbsNotificationAdapter extends SingleLayoutAdapter {
    final BbsNotificationActivity activity;

    BbsNotificationAdapter(BbsNotificationActivity activity, Context context, int layoutId, List dataList) {
        super(context, layoutId, dataList);
        this.activity = activity;
    }

    /**
     * Casts each data item to BBSNotification, so the list passed in must hold only that type.
     */
    @Override protected final void convert(ItemHolder holder, Object data, int position) {
        BBSNotification notification = (BBSNotification)data;
        TextView tv_reply = (TextView)holder.findView(R.id.tv_reply);
        ImageView iv_avatar = (ImageView)holder.findView(R.id.iv_avatar);
        BBSUser user = notification.getUser();
        Post replyPost = notification.getRPost();
        // Loads the avatar into the image view with a circle crop.
        ImageLoader.with(context2).load(user.getAvatar()).transform(new ImageTransformation[]{new CircleCropTransformation(context2)}).into(iv_avatar);
        holder.setText(R.id.tv_name, user.getNickName());
        holder.setText(R.id.tv_time, TimeUtils.formatRelativeTime(replyPost.getTimestamp()));
        holder.setText(R.id.tv_content, replyPost.getContent());
        // Type 1 takes the first fixed prefix and the topic title; every other type takes the
        // second prefix and the content of the replied-to post.
        String code = notification.getType() == 1 ? "我的帖子：" : "我的评论：";
        String reference = notification.getType() == 1 ? notification.getTopics().getTitle() : notification.getPost().getContent();
        holder.setText(R.id.tv_quote, code + reference);
        // A new listener is made on each bind, so a reused row always opens its current
        // notification.
        tv_reply.setOnClickListener(new NotificationClickListener(activity, notification));
    }
}
