/*
 * Handles a successful picture-set page. It appends the sets to the fragment's list, takes the max
 * page from the first page, tells the wrapper adapter about the insert and moves the page counter
 * forward. A null list changes nothing, and loading stays visible in that case.
 */
package app.ui.listeners;

import com.dorsalia.elf.fragment.PictureSetAlbumFragment;
import com.dorsalia.elf.model.PictureSet;

import java.util.List;

public final class PictureSetLoadSuccessCallback extends PictureSetListRequest {
    final PictureSetAlbumFragment fragment;

    public PictureSetLoadSuccessCallback(PictureSetAlbumFragment fragment, String url, ActionCallback errorCallback) {
        super(url, errorCallback);
        this.fragment = fragment;
    }

    @Override protected final void onPictureSetsLoaded(List<PictureSet> pictureSetList) {
        // Hiding, appending, notifying and paging all run only for a non-null list.
        if (pictureSetList != null) {
            fragment.hideLoading();
            PictureSetAlbumFragment.getPictureSets(fragment).addAll(pictureSetList);

            // The max page is read from item 0 of the first page, when that page holds any item.
            if (PictureSetAlbumFragment.getPage(fragment) == 0) {
                // On page 0 the fail view switches to its no-content state whether or not the page
                // has sets.
                PictureSetAlbumFragment.getLoadFailView(fragment).showNoContent();
                if (!PictureSetAlbumFragment.getPictureSets(fragment).isEmpty()) {
                    PictureSetAlbumFragment.setMaxPage(fragment,
                            ((PictureSet) PictureSetAlbumFragment.getPictureSets(fragment).get(0)).getMaxPage());
                }
            }

            // The range start is the adapter count minus the new size. Example: a count of 30
            // after adding 10 gives a start of 20, which assumes the count already includes the
            // new rows.
            PictureSetAlbumFragment.getWrapperAdapter(fragment).notifyItemRangeInserted(
                    PictureSetAlbumFragment.getWrapperAdapter(fragment).getItemCount() - pictureSetList.size(),
                    pictureSetList.size());
            // Incremented after the page-0 check, so that check holds only for the first response.
            PictureSetAlbumFragment.incrementPage(fragment);
        }
    }
}
