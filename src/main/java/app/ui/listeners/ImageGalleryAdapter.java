/*
 * Shows picked images as thumbnails followed by one add tile. getItemViewType gives type 0 to
 * positions inside the image list and type 1 to the single position after it, and
 * onCreateViewHolder builds an ImageHolder or an AddImageHolder from that type. Thumbnails load
 * from local files at the size given through setImageSize, and a click on the add tile goes to the
 * OnAddImageListener.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorsalia.elf.R;

import java.io.File;
import java.util.List;
import com.bumptech.glide.load.DecodeFormat;

public final class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both size fields stay 0 until setImageSize is called, and onBindViewHolder loads no image
     * while either of them is 0.
     */
    int imageWidth;
    int imageHeight;
    OnAddImageListener addClickListener;
    Context context;
    private LayoutInflater inflater;
    private List<ImageResult> images;

    public ImageGalleryAdapter(Context context, List<ImageResult> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        images = list;
    }

    /**
     * Height comes before width in the parameters.
     */
    public final void setImageSize(int height, int width) {
        imageHeight = height;
        imageWidth = width;
    }

    /**
     * Replaces the list reference; a later clear() empties whichever list was passed here.
     */
    public final void setImages(List<ImageResult> list) {
        images = list;
    }

    public final void clear() {
        images.clear();
    }

    public final void setAddClickListener(OnAddImageListener onAddImageListener) {
        addClickListener = onAddImageListener;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AppLogger.logDebug("test_imgs", "position = " + i + "  mImages.size() = " + images.size());
        // The argument is the view type, not a position: 0 builds an image holder, and any other
        // value builds the add tile.
        return i == 0 ? new ImageHolder(this, inflater.inflate(R.layout.post_topic_gallery_item, viewGroup, false)) :
            new AddImageHolder(this, inflater.inflate(R.layout.post_topic_add_image_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);

        AppLogger.logDebug("test_imgs", "onBind  position = " + i);

        // The add tile has nothing to bind; its click handler was set when its holder was made.
        if (type == 0) {
            ImageResult image = images.get(i);
            ImageHolder holder = (ImageHolder) viewHolder;
            if (holder.adapter.imageHeight > 0 && holder.adapter.imageWidth > 0) {
                // Each file is decoded as a bitmap at the stored width and height, center-cropped,
                // preferring RGB_565, with loading_img as both the placeholder and the error
                // image.
                ImageLoader.with(holder.adapter.context)
                        .load(new File(image.getPath()))
                        .asBitmap()
                        .override(holder.adapter.imageWidth, holder.adapter.imageHeight)
                        .centerCrop()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.loading_img)
                        .error(R.drawable.loading_img)
                        .into(holder.imageView);
            }
        }
    }

    @Override
    public final int getItemCount() {
        AppLogger.logDebug("test_img", "item = " + images.size());
        // One more than the image count for the add tile, so an empty list still shows the tile
        // alone.
        return images.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // With 3 images, positions 0 to 2 return 0 and position 3 returns 1.
        return i < images.size() ? 0 : 1;
    }
}
