/*
 * Album adapter that registers one PictureMixDelegate per image count from 3 to 9, so each album
 * row uses the layout sized for its number of images.
 */
package app.ui.listeners;

import android.content.Context;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.PictureMixAlbum;

import java.util.List;

/**
 * 美图（壁纸，头像）适配器
 */
public final class PictureMixAlbumAdapter extends MultiItemAdapter<PictureMixAlbum> {

    public PictureMixAlbumAdapter(Context context, List<PictureMixAlbum> list) {
        super(context, list);
        // Registration order fixes view types 0 to 7; lookup takes the first match, so of the two
        // nine-image delegates the avatar one is tried first.
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_3, 3,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_4, 4,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_5, 5,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_6, 6,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_7, 7,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_8, 8,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_9_avatar, 9,context));
        addItemViewDelegate(new PictureMixDelegate(R.layout.item_picturefix_9_wallpaper, 9,context));
    }
}
