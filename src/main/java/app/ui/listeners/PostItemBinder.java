/*
 * Binds one post row in the posts list. The row's role depends on its position and the activity's
 * position mode: outside position mode, row 0 is the thread opener with a title, a double top
 * margin and no reply bar, while later rows show a floor label, reply controls and a reply count.
 * Avatars load circle-cropped, pictures go to a nine-grid using the activity's helper, the author
 * gets an owner badge when matching the thread owner, and the activity fills in the replies.
 */
package app.ui.listeners;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PostsActivity;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.Post;
import com.dorsalia.elf.view.NineGridImageView;

import java.util.List;

public final class PostItemBinder extends SingleLayoutAdapter {
    final PostsActivity activity;

    /**
     * Edge size given to the nine-grid when a post has exactly one picture; multiImageSize is used
     * for two or more.
     */
    final int singleImageSize;

    final int multiImageSize;

    public PostItemBinder(PostsActivity postsActivity, Context context, int layoutId, List list, int singleSize, int multiSize) {
        super(context, layoutId, list);
        activity = postsActivity;
        singleImageSize = singleSize;
        multiImageSize = multiSize;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    final protected void convert(ItemHolder holder, Object obj, int position) {
        Post post = (Post) obj;
        if (post != null) {
            TextView title = (TextView) holder.findView(R.id.title);
            RelativeLayout replyWrapper = (RelativeLayout) holder.findView(R.id.reply_wrapper);
            ImageView avatarView = (ImageView) holder.findView(R.id.iv_avatar);
            TextView commentCount = (TextView) holder.findView(R.id.comments);
            TextView content = (TextView) holder.findView(R.id.content);
            TextView nameView = (TextView) holder.findView(R.id.name);
            View splitView = holder.findView(R.id.split_wrapper_all_replies);
            LinearLayout replies = (LinearLayout) holder.findView(R.id.wrapper_all_replies);
            BBSUser user = post.getUser();
            nameView.setText(user != null ? user.getNickName() : null);
            content.setText(post.getContent());
            holder.setText(R.id.lastposttime, TimeUtils.formatRelativeTime(post.getTimestamp()));
            // The floor label shows only on rows after the first outside position mode, and only
            // when the index is nonzero; for example index 5 gives 第5楼. In position mode every row
            // hides it.
            if (position > 0 && !PostsActivity.isPositionMode(activity)) {
                if (post.getIndex() != 0) {
                    holder.setText(R.id.index, "第" + post.getIndex() + "楼");
                    holder.setVisible(R.id.index, true);
                } else {
                    holder.setVisible(R.id.index, false);
                }
            } else {
                holder.setVisible(R.id.index, false);
            }
            // Same condition as the title branch below: only the opener row outside position mode
            // hides the reply bar.
            replyWrapper.setVisibility(position == 0 && !PostsActivity.isPositionMode(activity) ? View.GONE : View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
            int margin = (int) context.getResources().getDimension(R.dimen.bbs_post_avatar_margin_left);
            // The margin dimension sets all three sides, and the opener gets twice the top margin;
            // for example a 10px dimension gives 20px top on row 0 and 10px on other rows.
            if (position == 0 && !PostsActivity.isPositionMode(activity)) {
                title.setVisibility(View.VISIBLE);
                title.setText(post.getTitle());
                params.topMargin = margin * 2;
                params.leftMargin = margin;
                params.rightMargin = margin;
                commentCount.setVisibility(View.GONE);
                splitView.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.GONE);
                params.topMargin = margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                // The reply count is compared as a string, so "0" hides the count, the replies box
                // and the divider together.
                if (post.getReplies().equals("0")) {
                    commentCount.setVisibility(View.GONE);
                    replies.setVisibility(View.GONE);
                    splitView.setVisibility(View.GONE);
                } else {
                    commentCount.setVisibility(View.VISIBLE);
                    commentCount.setText("全部评论: " + post.getReplies());
                    replies.setVisibility(View.VISIBLE);
                    splitView.setVisibility(View.VISIBLE);
                }

                AppLogger.logDebug("test_reply", "size = " + post.getReplies());
                // This overrides the count visibility set above, so the count stays visible only
                // for more than three replies. For example "2" is first made visible and then
                // hidden here while the replies box stays shown; "5" keeps it visible.
                if (Integer.valueOf(post.getReplies()) > 3) {
                    commentCount.setVisibility(View.VISIBLE);
                } else {
                    commentCount.setVisibility(View.GONE);
                }
            }

            // The params object was changed in place; setting it back makes the view request a new
            // layout.
            avatarView.setLayoutParams(params);
            String avatarUrl = user != null ? user.getAvatar() : null;
            // An empty avatar URL starts no load and clears the avatar view's image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.fromContext(context).load(avatarUrl)
                        .transform(new ImageTransformation[]{new CircleCropTransformation(context)}).into(avatarView);
            } else {
                avatarView.setImageDrawable(null);
            }

            List<Picture> imageList = post.getPictures();
            NineGridImageView nineGridImageView = (NineGridImageView) holder.findView(R.id.iv_nine);
            if (imageList != null && !imageList.isEmpty()) {
                nineGridImageView.setVisibility(View.VISIBLE);
                // One picture gets singleImageSize; any larger count gets multiImageSize.
                nineGridImageView.setSingleImgSize(imageList.size() == 1 ? singleImageSize : multiImageSize);
                nineGridImageView.setAdapter(PostsActivity.getPostHelper(activity));
                nineGridImageView.setImagesData(imageList);
            } else {
                nineGridImageView.setVisibility(View.GONE);
            }

            // Listeners are created on each bind with the current position, so a recycled view
            // reports the position it was last bound to.
            replyWrapper.setOnClickListener(new PostReplyClickListener(activity, position, R.id.reply_wrapper));
            commentCount.setOnClickListener(new PostReplyClickListener(activity, position, R.id.comments));
            // With no owner id or no user, the name view's drawables are left as they were.
            if (PostsActivity.getOwnerUid(activity) != null && user != null) {
                if (PostsActivity.getOwnerUid(activity).equals(user.getId())) {
                    PostsActivity.setOwnerBadge(activity, nameView);
                } else {
                    nameView.setCompoundDrawables(null, null, null, null);
                }
            }

            // Runs last, after the replies box visibility has been set above.
            PostsActivity.bindReplies(activity, post, replies);
        }
    }
}
