/*
 * Binds each Reply in the reply activity's list to a row view with nickname, content, relative
 * time, a round avatar and a nine-grid of pictures. Row 0 acts as the main post when the activity
 * has a selected reply: it shows the last-post time and a go-to-post link instead of the reply
 * time. Parts of the shared row layout that replies do not use are hidden on every bind. Text
 * sizes, margins and avatar size are also reset on every bind, so a reused holder never keeps
 * another row's state.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.ReplyActivity;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.Reply;
import com.dorsalia.elf.view.NineGridImageView;

import java.util.List;

public final class ReplyListAdapter extends SingleLayoutAdapter {

   final ReplyActivity activity;

   /**
    * Size passed to the nine-grid when a reply has exactly one picture. multiImageSize is used for
    * two or more.
    */
   final int singleImageSize;
   final int multiImageSize;

   public ReplyListAdapter(ReplyActivity activity, Context context, int layoutId, List data, int singleImageSize, int multiImageSize) {
      super(context, layoutId, data);
      this.activity = activity;
      this.singleImageSize = singleImageSize;
      this.multiImageSize = multiImageSize;
   }

   @Override
   protected final void convert(ItemHolder holder, Object item, int position) {
      Reply reply = (Reply)item;
      // A null item leaves the reused row exactly as it was, with no view reset.
      if(reply != null) {
         ImageView avatarView = (ImageView)holder.findView(R.id.iv_avatar);
         TextView leftNicknameView = (TextView)holder.findView(R.id.tv_left_nickname);
         TextView rightNicknameView = (TextView)holder.findView(R.id.tv_right_nickname);
         TextView contentView = (TextView)holder.findView(R.id.content);
         TextView replyTimeView = (TextView)holder.findView(R.id.tv_reply_lasttime);
         TextView indexView = (TextView)holder.findView(R.id.index);
         TextView lastPostTimeView = (TextView)holder.findView(R.id.lastposttime);
         TextView titleView = (TextView)holder.findView(R.id.title);
         RelativeLayout replyWrapper = (RelativeLayout)holder.findView(R.id.reply_wrapper);
         TextView commentsView = (TextView)holder.findView(R.id.comments);
         TextView gotoPostView = (TextView)holder.findView(R.id.tv_goto_post);
         lastPostTimeView.setVisibility(View.GONE);
         // Only row 0 can be the header row, and only while the activity has a selected reply.
         // ReplyPageRequest places that reply, built from the main post, first in the list.
         if(position == 0 && ReplyActivity.getSelectedReply(this.activity) != null) {
            lastPostTimeView.setVisibility(View.VISIBLE);
               replyTimeView.setVisibility(View.GONE);
            lastPostTimeView.setText(TimeUtils.formatRelativeTime(reply.getTimestamp()));
            gotoPostView.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, and it decides at click time whether to open
            // posts or finish.
            gotoPostView.setOnClickListener(new ReplyGoToPostListener(this.activity));
         } else {
            lastPostTimeView.setVisibility(View.GONE);
               replyTimeView.setVisibility(View.VISIBLE);
            replyTimeView.setText(TimeUtils.formatRelativeTime(reply.getTimestamp()));
            gotoPostView.setVisibility(View.GONE);
         }

         // The index, comment count, reply wrapper and title belong to the shared row layout but
         // are not used for replies. Hiding them here also undoes anything a reused holder left
         // visible.
         indexView.setVisibility(View.GONE);
         commentsView.setVisibility(View.GONE);
         replyWrapper.setVisibility(View.GONE);
         titleView.setVisibility(View.GONE);
         // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the nickname and content texts are all 14sp.
         leftNicknameView.setTextSize(2, 14.0F);
         rightNicknameView.setTextSize(2, 14.0F);
         contentView.setTextSize(2, 14.0F);
         contentView.setTextColor(ContextCompat.getColor(this.context, R.color.bbs_message_time));
         BBSUser user = reply.getUser();
         // The existing layout params are changed and then set back, so the view lays out again
         // with the new top and bottom margins.
         ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams)contentView.getLayoutParams();
         contentParams.topMargin = ColorUtils.dpToPx(this.context, 6.0F);
         contentParams.bottomMargin = ColorUtils.dpToPx(this.context, 10.0F);
         contentView.setLayoutParams(contentParams);
         // The activity decides how the author name is written into the left nickname view. The
         // right nickname view is only resized here.
         ReplyActivity.showReplyUserName(this.activity, leftNicknameView, reply);
         contentView.setText(reply.getContent());
         // The avatar is fixed at the converted size of 37 in both width and height on every bind.
         RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams)avatarView.getLayoutParams();
         avatarParams.width = ColorUtils.dpToPx(this.context, 37.0F);
         avatarParams.height = ColorUtils.dpToPx(this.context, 37.0F);
         avatarView.setLayoutParams(avatarParams);
         // These are the same params just set, since RelativeLayout params are margin params. They
         // get the dimension value as an equal margin on all four sides.
         ViewGroup.MarginLayoutParams avatarMarginParams = (ViewGroup.MarginLayoutParams)avatarView.getLayoutParams();
         int avatarMargin = (int)this.context.getResources().getDimension(R.dimen.bbs_post_avatar_margin_left);
         avatarMarginParams.setMargins(avatarMargin, avatarMargin, avatarMargin, avatarMargin);
         String avatarUrl = user.getAvatar();
         // A null or empty URL skips loading and clears the avatar view's image.
         if(!TextUtils.isEmpty(avatarUrl)) {
            // Loads the URL through the image loader with a circle-crop transform, so the avatar
            // is drawn round.
            ImageLoader.with(this.context).load(avatarUrl).transform(new ImageTransformation[]{new CircleCropTransformation(this.context)}).into(avatarView);
         } else {
            avatarView.setImageDrawable(null);
         }

         NineGridImageView nineGridView = (NineGridImageView)holder.findView(R.id.iv_nine);
         List<Picture> pictures = reply.getPictures();
         if(pictures != null && !pictures.isEmpty()) {
            nineGridView.setVisibility(View.VISIBLE);
            // One picture uses singleImageSize and any larger count uses multiImageSize. A null or
            // empty list hides the grid in the else branch.
            nineGridView.setSingleImgSize(pictures.size() == 1?this.singleImageSize:this.multiImageSize);
            // The activity supplies the loader the grid uses to draw each picture.
            nineGridView.setAdapter(ReplyActivity.getLoader(this.activity));
            nineGridView.setImagesData(pictures);
         } else {
            nineGridView.setVisibility(View.GONE);
         }

      }
   }
}
