/*
 * Binds each Picture in a single-layout list to an image cell by loading the picture's thumbnail
 * URI into the view found under R.id.img.
 */
package app.ui.listeners;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.AvatarAlbumActivity;
import com.dorsalia.elf.model.Picture;

import java.util.List;
import com.bumptech.glide.load.DecodeFormat;

public final class AvatarAlbumAdapter extends SingleLayoutAdapter<Picture> {
    public AvatarAlbumAdapter(AvatarAlbumActivity activity, Context context, int defLayoutId, List<Picture> data) {
        super(context, defLayoutId, data);
        this.activity = activity;
    }

    final AvatarAlbumActivity activity;

    /**
     * Decoding as a bitmap with PREFER_RGB_565 asks for two bytes per pixel instead of four, which
     * drops alpha. The load is tied to the activity passed to the constructor.
     */
    @Override protected final void convert(ItemHolder holder, Picture p, int position) {
        ImageLoader.with(activity)
                .load(Uri.parse(p.getThumbnailProperty()))
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .into((ImageView)holder.findView(R.id.img));
    }
}
