/*
 * Opens the picture-set screen for a tapped album item and reports the tap. The tapped position
 * selects the set from the fragment's list, and the position given to the constructor goes into
 * the intent as a separate extra.
 */
package app.ui.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.dorsalia.elf.activity.PictureSetActivity;
import com.dorsalia.elf.fragment.PictureSetAlbumFragment;
import com.dorsalia.elf.model.PictureSet;

public final class PictureSetItemClickListener implements ItemActionListener {
    final PictureSetAlbumFragment fragment;
    /**
     * Fixed at construction and sent as an extra; it is separate from the position passed to
     * onItemClick.
     */
    final int position;

    public PictureSetItemClickListener(PictureSetAlbumFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override public final void onItemClick(int position) {
        // The click position indexes the fragment's list directly, so it must be a data index and
        // not a wrapper position.
        PictureSet pictureSet = (PictureSet) PictureSetAlbumFragment.getPictureSets(fragment).get(position);
        Intent intent = new Intent(PictureSetAlbumFragment.getFragmentContext(fragment), PictureSetActivity.class);
        Bundle bundle = new Bundle();
        // The set travels as a Parcelable in a Bundle, and the stored position is added to the
        // intent after that.
        bundle.putParcelable(KeyTable.getKeyName(33554741), pictureSet);
        intent.putExtras(bundle);
        intent.putExtra(KeyTable.getKeyName(33554742), this.position);
        ActivityNavigator.start(PictureSetAlbumFragment.getFragmentContext(fragment), intent);
        // The id is cast to int for the event report, so it is truncated if it is larger than an
        // int.
        EventReporter.report("pic_click_show_preview", 5, (int)pictureSet.getId());
    }

    /**
     * Returning false leaves long presses unhandled.
     */
    @Override public final boolean onItemLongClick(int position) {
        return false;
    }
}
