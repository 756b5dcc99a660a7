/*
 * Binds one of the user's topics per row: title, content, reply and view counts, the user's
 * avatar, a delete button in place of the post time, and a nine-grid of pictures sized from the
 * activity's cell size. The title is laid out between the avatar and the button, and the grid is
 * hidden when a topic has no pictures. The avatar comes from the activity's current userInfo, so
 * rebinding after that info changes shows the new avatar.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.Topics;
import com.dorsalia.elf.view.NineGridImageView;

import java.util.List;

final class UserTopicsAdapter extends SingleLayoutAdapter {
    final UserPostsActivity activity;
    /**
     * Pixel size of one grid cell, worked out by the activity from the screen width.
     */
    final int imageSize;

    UserTopicsAdapter(UserPostsActivity activity, Context context, int layoutId, List dataList, int imageSize) {
        super(context, layoutId, dataList);
        this.activity = activity;
        this.imageSize = imageSize;
    }

    @Override protected final void convert(ItemHolder holder, Object data, int position) {
        Topics topic = (Topics)data;
        TextView tv_content = (TextView)holder.findView(R.id.topics_content);
        TextView tv_title = (TextView)holder.findView(R.id.topics_title);
        TextView lastposttime = (TextView)holder.findView(R.id.lastposttime);
        // Every row in this list hides the pinned marker.
        holder.setVisible(R.id.pinned, false);
        NineGridImageView iv_nine = (NineGridImageView)holder.findView(R.id.iv_nine);

        tv_title.setText(topic.getTitle());
        String content = topic.getContent();
        // Content is set when non-empty, otherwise cleared.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setText("");
        }
        // The time view is reused as a delete button at 14 dip and given the delete label.
        lastposttime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        lastposttime.setText(R.string.delete);
        ImageView iv_avatar = (ImageView)holder.findView(R.id.iv_avatar);
        // The avatar loads only when userInfo exists and its URL is not empty.
        if (activity.userInfo != null) {
            String avatarUrl = activity.userInfo.getAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.with(context2).load(avatarUrl).transform(new ImageTransformation[]{new CircleCropTransformation(context2)}).into(iv_avatar);
            }
        }

        // Places the title left of the delete button, right of the avatar and level with the
        // avatar's top.
        RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams)tv_title.getLayoutParams();
        titleLP.addRule(RelativeLayout.LEFT_OF, R.id.lastposttime);
        titleLP.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avatar);
        titleLP.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_avatar);
        // Margins are in pixels: left 6, top 3, right 6, bottom 6.
        titleLP.setMargins(6, 3, 6, 6);

        tv_title.setLayoutParams(titleLP);

        lastposttime.setVisibility(View.VISIBLE);
        // Shown and given a listener that holds this row's position.
        lastposttime.setOnClickListener(new PostButtonClickListener(activity, position));
        // Shows the post count minus one; "5" shows 4. Integer.valueOf throws on a value that is
        // not a number.
        int postCount = Integer.valueOf(topic.getPostCount()) - 1;
        holder.setText(R.id.postcount, String.valueOf(postCount));
        holder.setText(R.id.viewcount, topic.getViewCount());

        List<Picture> pictures = topic.getPictures();
        // The grid shows only when there are pictures; each bind sets the cell size, the adapter
        // and the data again.
        if (pictures != null && !pictures.isEmpty()) {
            iv_nine.setVisibility(View.VISIBLE);
            iv_nine.setSingleImgSize(imageSize);
            iv_nine.setAdapter(activity.presenter);
            iv_nine.setImagesData(pictures);
        } else {
            iv_nine.setVisibility(View.GONE);
        }
    }
}
