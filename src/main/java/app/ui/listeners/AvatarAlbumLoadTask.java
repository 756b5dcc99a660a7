/*
 * Receives one page of pictures for the album screen. It appends them to the activity's list,
 * tells the header adapter which rows were inserted, and advances the page counter. A null result
 * changes nothing.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.AvatarAlbumActivity;
import com.dorsalia.elf.model.Picture;

import java.util.List;

public final class AvatarAlbumLoadTask extends PictureListRequest {
    public AvatarAlbumLoadTask(AvatarAlbumActivity activity,
                        String requestUrl, int callCode, ActionCallback loadCallback) {
        super(requestUrl, callCode, loadCallback);
        this.activity = activity;
    }
    final AvatarAlbumActivity activity;
    @Override protected final void onPicturesLoaded(List<Picture> pictures) {
        if (pictures != null) {
            // The total page count is taken only from the first picture of page 0, via getMp.
            if (AvatarAlbumActivity.getPage(activity) == 0 && !pictures.isEmpty()) {
                AvatarAlbumActivity.setTotalPages(activity, pictures.get(0).getMp());
            }
            // This is read before addAll so the inserted range starts at the old count: with 20
            // rows and 10 new pictures, positions 20 through 29 are notified.
            int start = AvatarAlbumActivity.getHeaderAdapter(activity).getItemCount();
            AvatarAlbumActivity.getPictures(activity).addAll(pictures);
            AvatarAlbumActivity.getHeaderAdapter(activity).notifyItemRangeInserted(start, pictures.size());
            AvatarAlbumActivity.nextPage(activity);
        }
    }

}
