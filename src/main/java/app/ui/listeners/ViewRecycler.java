package app.ui.listeners;

import android.util.SparseArray;
import android.view.View;

/**
 * Per-type scrap maps hold views keyed by their page position.
 */
public final class ViewRecycler {
    View[] activeViews = new View[0];
    int[] activeViewTypes = new int[0];
    SparseArray<View>[] scrapViews;
    SparseArray<View> currentScrapViews;
    int viewTypeCount;

    /**
     * Prefers the view stored under position i. Otherwise it takes the one with the largest key,
     * since SparseArray keys are sorted. The view returned is removed from scrap. Returns null
     * only when scrap is empty.
     */
    static View retrieveFromScrap(SparseArray<View> sparseArray, int i) {
        int size = sparseArray.size();
        if (size > 0) {
            View view;
            int i2 = 0;
            while (i2 < size) {
                int keyAt = sparseArray.keyAt(i2);
                view = sparseArray.get(keyAt);
                if (keyAt == i) {
                    sparseArray.remove(keyAt);
                    return view;
                }
                i2++;
            }
            view = sparseArray.valueAt(size - 1);
            sparseArray.remove(sparseArray.keyAt(size - 1));
            return view;
        }
        return null;
    }

}
