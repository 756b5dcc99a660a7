/*
 * Opens AvatarAlbumActivity for the tapped category, passing its col, id and title as extras, and
 * logs an analytics event; long clicks are not consumed.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.AvatarAlbumActivity;
import com.dorsalia.elf.model.AvatarSort;
import com.umeng.analytics.MobclickAgent;

final class AvatarAlbumItemClickListener implements ItemActionListener {
    final AvatarAlbumFragment fragment;

    AvatarAlbumItemClickListener(AvatarAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position) {
        // The position indexes the fragment's sorts list directly, so adapter rows must match that
        // list one to one and in the same order.
        AvatarSort avatarSort = fragment.sorts.get(position);
        Intent intent = new Intent(fragment.getActivity(), AvatarAlbumActivity.class);
        intent.putExtra("wallpaper_col", avatarSort.getCol());
        intent.putExtra("wallpaper_id", avatarSort.getId());
        intent.putExtra("wallpaper_title", avatarSort.getTi());
        ActivityNavigator.start(fragment.getActivity(), intent);
        MobclickAgent.onEvent(fragment.getActivity(), "avatar_viewall");
    }

    @Override
    public final boolean onItemLongClick(int position) {
        // Returning false reports the long click as unhandled.
        return false;
    }
}
