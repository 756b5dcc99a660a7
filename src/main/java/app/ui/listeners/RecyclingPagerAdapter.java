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
    /**
     * Pages are reused. Destroyed pages go to scrap keyed by position, and instantiateItem offers
     * one back to getView.
     */
    private final ViewRecycler recycler;

    /**
     * view is a reused page or null. The result is added to the container, so it must not be null.
     */
    public abstract View getView(int position, View view, ViewGroup viewGroup);

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * Only one view type is set up, so the single scrap map is also the current one.
     */
    private RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        @SuppressWarnings("unchecked")
        SparseArray<View>[] sparseArrayArr = new SparseArray[1];
        for (int i = 0; i <= 0; i++) {
            sparseArrayArr[i] = new SparseArray();
        }
        recycler.viewTypeCount = 1;
        recycler.currentScrapViews = sparseArrayArr[0];
        recycler.scrapViews = sparseArrayArr;
    }

    @Override
    public void notifyDataSetChanged() {
        ViewRecycler viewRecycler = this.recycler;
        View[] viewArr = viewRecycler.activeViews;
        int[] iArr = viewRecycler.activeViewTypes;
        boolean z = recycler.viewTypeCount > 1;
        SparseArray<View> sparseArray = recycler.currentScrapViews;
        // Active views with a non-negative type move to scrap under their index, and their slot is
        // reset to -1.
        for (int i = viewArr.length - 1; i >= 0; i--) {
            View view = viewArr[i];
            if (view != null) {
                int i2 = iArr[i];
                viewArr[i] = null;
                iArr[i] = -1;
                if (i2 >= 0) {
                    if (z) {
                        sparseArray = recycler.scrapViews[i2];
                    }
                    sparseArray.put(i, view);
                    // setAccessibilityDelegate exists only from API 14.
                    if (Build.VERSION.SDK_INT >= 14) {
                        view.setAccessibilityDelegate(null);
                    }
                }
            }
        }
        // Trims each scrap map to at most activeViews.length entries by removing the highest keys
        // first. For example, 5 scraps with length 3 drop the two highest keys.
        int length = viewRecycler.activeViews.length;
        int i3 = recycler.viewTypeCount;
        SparseArray<View>[] sparseArrayArr = recycler.scrapViews;
        int length2;
        for (int i4 = 0; i4 < i3; i4++) {
            SparseArray<View> sparseArray2 = sparseArrayArr[i4];
            int size = sparseArray2.size();
            length2 = size - length;
            int i5 = size - 1;
            int i6 = 0;
            while (i6 < length2) {
                sparseArray2.remove(sparseArray2.keyAt(i5));
                i6++;
                i5--;
            }
        }
        // The base notification comes last, so the pager re-queries after scrap is settled.
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View view;
        ViewRecycler viewRecycler = this.recycler;
        if (viewRecycler.viewTypeCount == 1) {
            view = ViewRecycler.retrieveFromScrap(viewRecycler.currentScrapViews, i);
        } else {
            view = viewRecycler.scrapViews.length > 0 ? ViewRecycler.retrieveFromScrap(viewRecycler.scrapViews[0], i) : null;
        }

        // The returned view doubles as the page key, which isViewFromObject relies on.
        view = getView(i, view, viewGroup);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        View view = (View) obj;
        viewGroup.removeView(view);
        ViewRecycler viewRecycler = this.recycler;
        if (viewRecycler.viewTypeCount == 1) {
            // put replaces any earlier scrap stored at the same position.
            viewRecycler.currentScrapViews.put(i, view);
        } else {
            viewRecycler.scrapViews[0].put(i, view);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            view.setAccessibilityDelegate(null);
        }
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }
}
