/*
 * Span-size rule for grids wrapped by HeaderFooterAdapter: a position whose view type is a header
 * or footer key fills the whole row, and other positions keep the wrapped lookup's size, or 1 when
 * none is given.
 */
package app.ui.listeners;

import android.support.v7.widget.GridLayoutManager;

final class HeaderSpanSizeLookup implements SpanSizeCallback {
    final HeaderFooterAdapter adapter;
    HeaderSpanSizeLookup(HeaderFooterAdapter headerFooterAdapter){
        this.adapter=headerFooterAdapter;
    }
    @Override
    public final int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int i) {
        int viewType = adapter.getItemViewType(i);
        return adapter.headerViews.get(viewType)!=null ? gridLayoutManager.getSpanCount() :
            (adapter.footerViews.get(viewType)!=null ? gridLayoutManager.getSpanCount() : (spanSizeLookup!=null ? spanSizeLookup.getSpanSize(i) : 1));
    }
}
