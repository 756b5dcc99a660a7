/*
 * Applies a successful category response to the fragment's shared list and adapter.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.AvatarSort;

import java.util.List;

final class AvatarSortLoadTask extends AvatarSortListRequest {
    final AvatarAlbumFragment fragment;

    AvatarSortLoadTask(AvatarAlbumFragment fragment, String url, ActionCallback actionCallback) {
        super(url, actionCallback);
        this.fragment = fragment;
    }

    @Override
    protected final void onAvatarSortsLoaded(List<AvatarSort> avatarSorts) {
        // A null or empty result returns early and changes nothing, so the load view stays in
        // whatever state loadSorts left it.
        if (avatarSorts == null || avatarSorts.size() <= 0) {
            return;
        }
        fragment.loadFailView.showNoContent();
        // On page 0 the list is replaced wholesale and the whole adapter is redrawn.
        if (fragment.page == 0) {
            fragment.sorts.clear();
            fragment.sorts.addAll(avatarSorts);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        // The count is read before addAll, so it is the old size. For example, with 5 rows shown
        // and 3 new items, rows 5 to 7 are announced as inserted.
        int start = fragment.adapter.getItemCount();
        fragment.sorts.addAll(avatarSorts);
        fragment.adapter.notifyItemRangeInserted(start, avatarSorts.size());
    }
}
