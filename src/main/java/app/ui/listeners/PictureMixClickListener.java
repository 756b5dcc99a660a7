/*
 * Click handler for one image in an album row: it puts the row's image list in
 * PictureDetailActivity's static field and starts that activity with the image's index as the
 * wallpaper_position extra, using the delegate's context.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.model.PictureMix;

import java.util.List;

/**
 * 美图的点击监听
 */
final class PictureMixClickListener implements View.OnClickListener {
    final PictureMixDelegate adapter;
    private int position;
    private List<PictureMix> pictures;

    public PictureMixClickListener(PictureMixDelegate adpater,int position, List pictures) {
        this.adapter=adpater;
        this.position=position;
        this.pictures=pictures;
    }

    @Override
    public final void onClick(View view) {
        PictureDetailActivity.pendingPictures = pictures;
        Intent intent = new Intent(adapter.context, PictureDetailActivity.class);
        intent.putExtra("wallpaper_position", position);
        ActivityNavigator.start(adapter.context, intent);
    }
}
