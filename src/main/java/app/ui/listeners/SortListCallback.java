/*
 * Handles the loaded wallpaper sort list. It fills the activity's sorts, attaches the pager
 * adapter, tabs and listeners, and reports a view of the first sort.
 */
package app.ui.listeners;

import com.dorsalia.elf.model.Picture;
import com.dorsalia.elf.model.WallPaperSort;

import java.util.List;

final class SortListCallback extends WallPaperSortListRequest {
    final WallpaperSortActivity parent;

    SortListCallback(final WallpaperSortActivity wallpaperSortActivity, final String url, final ActionCallback actionCallback) {
        super(url, actionCallback);
        this.parent = wallpaperSortActivity;
    }

    @Override
    protected final void onWallPaperSortsLoaded(final List<WallPaperSort> list) {
        if (list != null && list.size() > 0) {
            this.parent.loadFailView.showNoContent();
            // Sorts are added before the adapter is set, so the pager gets the full count from
            // getCount at once.
            this.parent.sorts.addAll(list);
            this.parent.viewPager.setAdapter(this.parent.pagerAdapter);
            this.parent.tabLayout.setupWithViewPager(this.parent.viewPager);
            this.parent.tabLayout.setOnTabSelectedListener(new TabSelectedListener(this.parent));
            this.parent.viewPager.addOnPageChangeListener(new PageChangeListener(this.parent));
        }
        // ViewPager calls onPageSelected only when the page changes, so the first page is reported
        // here.
        if (this.parent.sorts.size() > 0) {
            int id = this.parent.sorts.get(0).getId();
            EventReporter.report("catalog_view",Picture.TYPE_IMAGE,id);
        }
    }
}
