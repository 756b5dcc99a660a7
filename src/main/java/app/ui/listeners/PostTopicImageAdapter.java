/*
 * Adapter for the topic editor's image strip, with one thumbnail per selected image plus a final
 * add-image tile. The selection is read live from the activity's list. View type 0 is a thumbnail
 * and type 1 is the add tile; thumbnails load through Glide at the activity's thumbnail size, and
 * the add tile needs no binding.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.PostTopicActivity;

import java.io.File;
import com.bumptech.glide.load.DecodeFormat;

public final class PostTopicImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final PostTopicActivity activity;

    private LayoutInflater inflater;

    @Override
    final public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the image.
        return (long) position;
    }

    @Override
    final public int getItemCount() {
        // The extra slot is the add tile; with no selection the count is 1, and the only row is
        // the tile.
        return PostTopicActivity.getSelectedImages(activity).size() + 1;
    }

    @Override
    final public int getItemViewType(int position) {
        // For example, with 3 images, positions 0 to 2 are type 0 and position 3 is type 1.
        return position < PostTopicActivity.getSelectedImages(activity).size() ? 0 : 1;
    }

    @Override
    final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        RecyclerView.ViewHolder photoHolder;
        int type = position;
        AppLogger.logDebug("test_img", "onCreateViewHolder position = " + position + "  type = " + type);
        if (type == 0) {
            LayoutInflater layoutInflater = inflater;
            view = layoutInflater.inflate(R.layout.post_topic_gallery_item, viewGroup, false);
            photoHolder = new PostTopicImageHolder(activity, view, (byte) 0);
        } else {
            view = inflater.inflate(R.layout.post_topic_add_image_item, viewGroup, false);
            photoHolder = new PostTopicAddImageHolder(activity, view, (byte) 0);
        }

        return photoHolder;
    }

    @Override
    final public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position; type 1 rows fall through with no binding.
        int type = getItemViewType(position);
        AppLogger.logDebug("test_img", "onBindViewHolder position = " + position + "  type = " + type);
        if (type == 0) {
            ImageResult imageResult = (ImageResult) PostTopicActivity.getSelectedImages(activity).get(position);
            PostTopicImageHolder imageHolder = (PostTopicImageHolder) viewHolder;
            // Thumbnails are decoded as RGB_565 at the fixed thumbnail size and center-cropped;
            // the loading drawable serves as both placeholder and error image.
            ImageLoader.fromActivity(imageHolder.activity)
                    .load(new File(imageResult.getPath()))
                    .asBitmap()
                    .override(PostTopicActivity.getThumbWidth(imageHolder.activity),
                            PostTopicActivity.getThumbHeight(imageHolder.activity))
                    .centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.loading_img)
                    .error(R.drawable.loading_img)
                    .into(imageHolder.image);
        }
    }

    private PostTopicImageAdapter(PostTopicActivity postTopicActivity, Context context) {
        activity = postTopicActivity;
        inflater = LayoutInflater.from(context);
    }

    public PostTopicImageAdapter(PostTopicActivity postTopicActivity, Context context, byte ignored) {
        this(postTopicActivity, context);
    }
}
