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
     * Prefers the view stored under the given position. Otherwise it takes the one with the largest key,
     * since SparseArray keys are sorted. The view returned is removed from scrap. Returns null
     * only when scrap is empty.
     */
    static View retrieveFromScrap(SparseArray<View> scrap, int position) {
        int size = scrap.size();
        if (size > 0) {
            View view;
            int index = 0;
            while (index < size) {
                int key = scrap.keyAt(index);
                view = scrap.get(key);
                if (key == position) {
                    scrap.remove(key);
                    return view;
                }
                index++;
            }
            view = scrap.valueAt(size - 1);
            scrap.remove(scrap.keyAt(size - 1));
            return view;
        }
        return null;
    }

}
