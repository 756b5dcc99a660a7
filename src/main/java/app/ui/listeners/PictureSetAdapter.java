/*
 * Binds picture-set cards: the thumbnail, a circle-cropped avatar pushed down by a fixed top
 * margin, the nickname and the memo. The margin comes in through the constructor, so every row
 * uses the same offset.
 */
package app.ui.listeners;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;
import com.dorsalia.elf.fragment.PictureSetAlbumFragment;
import com.dorsalia.elf.model.PictureSet;

import java.util.List;

public final class PictureSetAdapter extends SingleLayoutAdapter {
    final PictureSetAlbumFragment fragment;
    /**
     * Pixel top margin applied to every avatar.
     */
    final int topMargin;

    public PictureSetAdapter(PictureSetAlbumFragment fragment, Context context, int layoutId,
                             List dataList, int topMargin) {
        super(context, layoutId, dataList);
        this.fragment = fragment;
        this.topMargin = topMargin;
    }

    @Override
    protected final void convert(ItemHolder holder, Object data, int position) {
        PictureSet pictureSet = (PictureSet) data;
        // The view IDs must exist in the item layout passed as layoutId.
        ImageView iv_pic = (ImageView) holder.findView(R.id.img_card);
        ImageView iv_avatar = (ImageView) holder.findView(R.id.img_avatar);

        ImageLoader.with(context2).load(pictureSet.getThumbnailProperty()).into(iv_pic);
        // The cast requires the avatar's parent to be a RelativeLayout; the params are changed,
        // then set again so the view lays out with the new margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iv_avatar.getLayoutParams();
        layoutParams.topMargin = topMargin;
        iv_avatar.setLayoutParams(layoutParams);

        ImageLoader.with(context2).load(pictureSet.getAvatarTp()).transform(
        new ImageTransformation[]{new CircleCropTransformation(context2, (byte) 0)}).into(iv_avatar);
        
        // The nickname and memo are set through the holder.
        holder.setText(R.id.nickname, pictureSet.getNickname());
        holder.setText(R.id.memo, pictureSet.getMemo());
    }
}
