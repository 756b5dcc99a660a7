/*
 * RecyclerView adapter that shows the pictures of one avatar group as thumbnails. The picture list
 * is taken from the group once, in the constructor. onCreateViewHolder inflates a cell and wraps
 * its image in an AvatarViewHolder. onBindViewHolder loads the thumbnail and attaches an
 * AvatarItemClickListener, which reads the adapter's group, list, activity and tag when the cell
 * is tapped.
 */
package app.ui.listeners;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.AvatarSort;
import com.dorsalia.elf.model.Picture;

import java.util.List;
import com.bumptech.glide.load.DecodeFormat;

/**
 * @描述 平台头像头像列表适配器
 */
public final class AvatarSortImgListAdapter extends RecyclerView.Adapter {
    AvatarSort avatarSort;
    List<Picture> pictures;
    Activity activity;
    public String tag = "AvatarSortImgListAdapter";

    public AvatarSortImgListAdapter(AvatarSort avatarSort, Activity activity) {
        this.avatarSort = avatarSort;
        this.activity = activity;
        this.pictures = avatarSort.getImgs();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AvatarViewHolder avatarViewHolder = (AvatarViewHolder) viewHolder;
        // A null entry leaves the cell untouched, with no image load and no new click listener, so
        // a recycled view keeps what an earlier bind gave it.
        final Picture picture = pictures.get(position);
        if (picture != null) {
            // The thumbnail is decoded as an RGB_565 bitmap, center-cropped to the view. The same
            // loading drawable serves as both placeholder and error image.
            ImageLoader.with(activity).load(Uri.parse(picture.getThumbnailProperty())).asBitmap().centerCrop()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.loading_img)
                    .error(R.drawable.loading_img).into(avatarViewHolder.imageView);
            avatarViewHolder.imageView.setOnClickListener(new AvatarItemClickListener(this, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated with no parent, so the root's layout params from the XML are not
        // applied at this point.
        View inflate = View.inflate(parent.getContext(), R.layout.item_avatar_album_list_horizontal, null);
        AvatarViewHolder avatarViewHolder = new AvatarViewHolder(this, inflate);
        return avatarViewHolder;
    }

    @Override
    public final int getItemCount() {
        return pictures.size();
    }
}
