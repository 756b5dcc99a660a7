package app.ui.listeners;

import com.dorsalia.elf.activity.PictureDetailActivity;
import com.dorsalia.elf.model.Picture;

import java.util.List;

/**
 * Loads the next page of the list the detail screen was opened from and appends it to the pager.
 * A null result changes nothing, and the page does not advance.
 */
public final class PictureLoadTask extends PictureListRequest {
    final PictureDetailActivity activity;

    public PictureLoadTask(PictureDetailActivity activity, String url, int type, ActionCallback callback) {
        super(url, type, callback);
        this.activity = activity;
    }

    @Override
    protected final void onPicturesLoaded(List<Picture> pictures) {
        if (pictures != null) {
            PictureDetailActivity.getPictures(activity).addAll(pictures);
            PictureDetailActivity.getPagerAdapter(activity).notifyDataSetChanged();
            PictureDetailActivity.nextPreviewPage(activity);
        }
    }
}
