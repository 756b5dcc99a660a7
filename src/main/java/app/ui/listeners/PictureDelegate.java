/*
 * Nine-grid loader for Picture items: each cell gets a split-line background color and, when the
 * item has a thumbnail, that thumbnail drawn with a square border. Tapping a cell stores the whole
 * picture list in PictureDetailActivity's static field and opens that activity at the tapped
 * index.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.model.Picture;

import java.util.List;

/**
 * 九宫格图片展示
 *
 */
public final class PictureDelegate extends NineGridImageLoader {

    @Override
    public final void loadImage(Context context, ImageView imageView, Object obj) {
        Picture url = (Picture) obj;
        // The color is resolved with the context given to the constructor, while the image loads
        // with the context argument.
        imageView.setBackgroundColor(ContextCompat.getColor(this.context,R.color.pictureMix_split_line));
        if (!TextUtils.isEmpty(url.getThumbnailProperty())) {
            ImageLoader.with(context).load(url.getThumbnailProperty())
                    .transform(new SquareBorderTransformation(context, ContextCompat.getColor(context,R.color.bbs_nine_img_shape)))
                    .into(imageView);
        }
    }

    private Context context;

    public PictureDelegate(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(Context context, ImageView imageView, int position, List list) {
        super.onItemClick(context, imageView, position, list);
        PictureDetailActivity.pendingPictures = list;
        Intent intent = new Intent(this.context, PictureDetailActivity.class);
        // The activity is started with the constructor's context, not the one passed to this
        // method.
        intent.putExtra("wallpaper_position", position);
        ActivityNavigator.start(this.context, intent);
    }

    @Override
    public final ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
