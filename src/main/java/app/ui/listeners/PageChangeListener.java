/*
 * Reports a catalog_view analytics event with the selected sort's id whenever the wallpaper pager
 * moves to another page; the scroll callbacks do nothing.
 */
package app.ui.listeners;

import android.support.v4.view.ViewPager;

import com.dorsalia.elf.model.Picture;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final WallpaperSortActivity parent;

    PageChangeListener(final WallpaperSortActivity wallpaperSortActivity) {
        this.parent = wallpaperSortActivity;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int sort) {
        // The position indexes parent.sorts directly; with no sorts loaded, nothing is reported.
        if (this.parent.sorts.size() > 0) {
            int id = this.parent.sorts.get(sort).getId();
            EventReporter.report("catalog_view",Picture.TYPE_IMAGE,id);
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
