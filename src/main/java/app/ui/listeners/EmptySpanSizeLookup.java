/*
 * Span-size rule for grids wrapped by ExtraViewAdapter: the extra trailing item fills a whole row,
 * and every other position keeps the wrapped lookup's size, or 1 when none is given.
 */
package app.ui.listeners;

import android.support.v7.widget.GridLayoutManager;

final class EmptySpanSizeLookup implements SpanSizeCallback {
    final ExtraViewAdapter adapter;
    EmptySpanSizeLookup(ExtraViewAdapter extraViewAdapter){
        adapter=extraViewAdapter;
    }

    @Override
    public final int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int i) {
        return adapter.isExtraPosition(i) ? gridLayoutManager.getSpanCount() : (spanSizeLookup!=null ? spanSizeLookup.getSpanSize(i) : 1);
    }
}
