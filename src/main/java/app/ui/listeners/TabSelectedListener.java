/*
 * Moves the wallpaper pager to the selected tab's page; unselect and reselect are ignored.
 */
package app.ui.listeners;

import android.support.design.widget.TabLayout;

final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final WallpaperSortActivity parent;

    TabSelectedListener(final WallpaperSortActivity wallpaperSortActivity) {
        this.parent = wallpaperSortActivity;
    }

    @Override
    public final void onTabSelected(final TabLayout.Tab tab) {
        // Passing false jumps straight to the page instead of animating through the pages in
        // between.
        this.parent.viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public final void onTabUnselected(final TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(final TabLayout.Tab tab) {
    }
}
