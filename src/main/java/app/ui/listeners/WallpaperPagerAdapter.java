/*
 * Pager adapter that makes one WallpaperListFragment per loaded sort, with the sort titles as page
 * titles; all three methods read the activity's sorts list.
 */
package app.ui.listeners;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorsalia.elf.model.WallPaperSort;

final class WallpaperPagerAdapter extends FragmentPagerAdapter {
    final WallpaperSortActivity parent;

    public WallpaperPagerAdapter(final WallpaperSortActivity wallpaperSortActivity, final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.parent = wallpaperSortActivity;
    }

    @Override
    public final Fragment getItem(final int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager doesn't already hold
        // the fragment for that position.
        return WallpaperListFragment.newInstance(this.parent.sorts.get(position));
    }

    @Override
    public final int getCount() {
        return this.parent.sorts.size();
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        return this.parent.sorts.get(position).getTitle();
    }
}
