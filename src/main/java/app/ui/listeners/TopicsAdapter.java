/*
 * Single-layout list adapter that binds one topic per row of the topics screen. convert fills the
 * title, body text, reply and view counts, relative last-post time and avatar, and shows the
 * pinned marker. It also sizes the split line, fills or hides the nine-picture grid, and in review
 * mode lets TopicsActivity bind the pass controls. Only the split line looks at a neighbouring
 * row, reading the next item from data.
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
import com.dorsalia.elf.activity.TopicsActivity;
import com.dorsalia.elf.model.BBSUser;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.view.NineGridImageView;

import java.util.List;

public final class TopicsAdapter extends SingleLayoutAdapter {

    final TopicsActivity activity;
    /**
     * Size passed to the nine-grid view for single-image posts, fixed for the adapter's lifetime.
     */
    final int singleImageSize;

    public TopicsAdapter(
            TopicsActivity activity,
            Context context,
            int i,
            List list,
            int singleImageSize) {
        super(context, i, list);
        this.activity = activity;
        this.singleImageSize = singleImageSize;
    }


    @Override
    protected final void convert(ItemHolder vh, Object o, int position) {
        // Every item is cast to Topics, so the list must hold only Topics.
        Topics topics = (Topics) o;
        TextView topicsContent = (TextView) vh.findView(R.id.topics_content);
        ImageView pinned = (ImageView) vh.findView(R.id.pinned);
        View iteSplitLine = vh.findView(R.id.splite_line);
        TextView topicsTitle = (TextView) vh.findView(R.id.topics_title);
        View wrapperPass = vh.findView(R.id.wrapper_pass);
        ImageView iv_pass = (ImageView) vh.findView(R.id.iv_pass);
        TextView tv_pass = (TextView) vh.findView(R.id.tv_pass);
        NineGridImageView iv_nine = (NineGridImageView) vh.findView(R.id.iv_nine);
        final int postCount;

        topicsTitle.setText(topics.getTitle());
        String htmlText = topics.getContent();
        // Visibility is reset before the checks because rows are recycled. Without this, a row
        // hidden earlier for empty text would stay hidden even when the new topic has content.
        topicsContent.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(htmlText)) {
            //设置内容
            topicsContent.setText(htmlText);
        } else {
            //内容为空的时候加载topic的主内容
            String content = topics.getTeaser().getContent();
            // getTeaser is called only when the content is empty, and in that case it must not
            // return null.
            if (!TextUtils.isEmpty(content)) {
                topicsContent.setText(content);

            } else {
                //其余情况直接设为不显示
                topicsContent.setVisibility(View.GONE);
            }

        }
        // Shows the post count minus one; for example, "5" displays as 4. Integer.valueOf throws
        // if the count text is not a number.
        postCount = Integer.valueOf(topics.getPostCount()) - 1;
        vh.setText(R.id.postcount, String.valueOf(postCount));
        vh.setText(R.id.viewcount, topics.getViewCount());
        String timeRelative = TimeUtils.formatRelativeTime(topics.getLastPostTime());
        vh.setText(R.id.lastposttime, timeRelative);

        ImageView iv_avatar = (ImageView) vh.findView(R.id.iv_avatar);
        BBSUser user = topics.getUser();
        // The user must be non-null here. An empty avatar URL starts no load and clears the view.
        String avatarMini = user.getAvatar();
        if (!TextUtils.isEmpty(avatarMini)) {
            ImageLoader.with(context).load(avatarMini)
                    .transform(new CircleCropTransformation(context)).into(iv_avatar);
        } else {
            iv_avatar.setImageDrawable(null);
        }
        //不是精选就不显示置顶
        pinned.setVisibility(topics.isPinned() ? View.VISIBLE : View.INVISIBLE);
        //不是精选的帖子，动态调整标题的布局（像挤占置顶图标）
        if (!topics.isPinned()) {
            RelativeLayout.LayoutParams topicTitleLp =
                    (RelativeLayout.LayoutParams) topicsTitle.getLayoutParams();
            topicTitleLp.addRule(RelativeLayout.LEFT_OF, R.id.lastposttime);
            topicTitleLp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avatar);
            topicsTitle.setLayoutParams(topicTitleLp);
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iteSplitLine.getLayoutParams();
        // The height is reset to 1 dp on every bind, so a recycled row does not keep the 4 dp set
        // below.
        lp.height = ColorUtils.dpToPx(context, (float) 1.0);

        //特殊需求精选状态的最后一条帖子到第一条非精选的帖子直接需要分割线
        if (position > 0 && topics.isPinned() && position + 1 < data.size()
                && !((Topics) data.get(position + 1)).isPinned()) {
            // Example: with rows 0 to 2 pinned and row 3 not, row 2 gets 4 dp. Row 0 never gets
            // it, because position must be above 0. The last item never gets it either, since it
            // has no next row to compare.
            lp.height = ColorUtils.dpToPx(context, (float) 4.0);
        }
        // Every row uses the pinned split colour, whatever the topic's own state.
        iteSplitLine.setBackgroundColor(
                ContextCompat.getColor(context, R.color.bbs_post_list_split_pinned));
        iteSplitLine.setLayoutParams(lp);

        List<Picture> imgUrls = topics.getPictures();
        // A null or empty picture list hides the grid. Otherwise the grid receives the
        // single-image size, the activity's picture delegate and then the list.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            iv_nine.setVisibility(View.VISIBLE);
            iv_nine.setSingleImgSize(singleImageSize);
            iv_nine.setAdapter(TopicsActivity.getPictureDelegate(activity));
            iv_nine.setImagesData(imgUrls);
        } else {
            iv_nine.setVisibility(View.GONE);
        }

        // Outside review mode the pass views are left untouched by this bind.
        if (TopicsActivity.isReviewMode(activity)) {
            TopicsActivity.bindReviewState(
                    activity, topics, wrapperPass, iv_avatar,
                    iv_pass, tv_pass);
        }
    }
}
