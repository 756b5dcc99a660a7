/*
 * Pager adapter that reuses page views instead of building a new view for each page. destroyItem
 * removes a page from the container and keeps its view in a scrap array keyed by position, and
 * instantiateItem takes a view back out, preferring the one from the same position, and hands it
 * to the subclass's getView to fill. notifyDataSetChanged moves active views to scrap and trims
 * scrap before the normal refresh. Only one view type is set up, so currentScrapViews and
 * scrapViews[0] are the same array.
 */
package app.ui.listeners;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 *  Viewpager的 Adapter
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final ViewRecycler recycler;

    /**
     * Receives the position, a reused view or null when scrap is empty, and the container; the
     * returned view is added to the container, so it must not be null or already have a parent.
     */
    public abstract View getView(int position, View view, ViewGroup viewGroup);

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    private RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // One scrap array per view type, with the count fixed here at one.
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapByType = new SparseArray[1];
        for (int i = 0; i <= 0; i++) {
            scrapByType[i] = new SparseArray();
        }
        recycler.viewTypeCount = 1;
        recycler.currentScrapViews = scrapByType[0];
        recycler.scrapViews = scrapByType;
    }

    @Override
    public void notifyDataSetChanged() {
        ViewRecycler viewRecycler = this.recycler;
        View[] activeViews = viewRecycler.activeViews;
        int[] activeTypes = viewRecycler.activeViewTypes;
        // False while viewTypeCount is 1, as the constructor sets it, so every active view goes
        // into currentScrapViews.
        boolean manyTypes = recycler.viewTypeCount > 1;
        SparseArray<View> scrap = recycler.currentScrapViews;
        for (int i = activeViews.length - 1; i >= 0; i--) {
            View view = activeViews[i];
            if (view != null) {
                int viewType = activeTypes[i];
                activeViews[i] = null;
                activeTypes[i] = -1;
                // A negative type marks a view kept out of recycling, so it is dropped instead of
                // scrapped.
                if (viewType >= 0) {
                    if (manyTypes) {
                        scrap = recycler.scrapViews[viewType];
                    }
                    scrap.put(i, view);
                    // setAccessibilityDelegate exists only from API 14, hence the guard; clearing
                    // it keeps a reused view from carrying a delegate set for its earlier page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        // Each type's scrap is cut to the number of active slots: 5 scrap views with 3 slots loses
        // the two with the largest keys. With the arrays ViewRecycler starts with, of length 0,
        // the trim empties every scrap array.
        int maxScrapSize = viewRecycler.activeViews.length;
        int typeCount = recycler.viewTypeCount;
        SparseArray<View>[] scrapByType = recycler.scrapViews;
        int excess;
        for (int type = 0; type < typeCount; type++) {
            SparseArray<View> typeScrap = scrapByType[type];
            int size = typeScrap.size();
            excess = size - maxScrapSize;
            int keyIndex = size - 1;
            int removed = 0;
            while (removed < excess) {
                typeScrap.remove(typeScrap.keyAt(keyIndex));
                removed++;
                keyIndex--;
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view;
        ViewRecycler viewRecycler = this.recycler;
        // Retrieval also removes the view from scrap, so one view is never handed to two pages.
        if (viewRecycler.viewTypeCount == 1) {
            view = ViewRecycler.retrieveFromScrap(viewRecycler.currentScrapViews, position);
        } else {
            view = viewRecycler.scrapViews.length > 0 ? ViewRecycler.retrieveFromScrap(viewRecycler.scrapViews[0], position) : null;
        }

        // The view itself is returned as the page's key object, which is why isViewFromObject
        // compares by identity.
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        ViewRecycler viewRecycler = this.recycler;
        if (viewRecycler.viewTypeCount == 1) {
            // A view already stored under this position is replaced and no longer kept.
            viewRecycler.currentScrapViews.put(position, view);
        } else {
            viewRecycler.scrapViews[0].put(position, view);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            view.setAccessibilityDelegate(null);
        }
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
