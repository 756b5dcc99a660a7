/*
 * Wraps another RecyclerView adapter and puts header views before its items and footer views after
 * them. Each header or footer view is stored under its own view type key: getItemViewType maps its
 * position to that key, and onCreateViewHolder turns the key back into a holder for the stored
 * view. Wrapped positions are shifted by the header count in both directions, and header and
 * footer positions are never bound. Grid and staggered grid layouts give headers and footers a
 * full row.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerViews添加顶部底部视图
 */
public final class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keyed by view type; addHeaderView assigns keys in ascending order, so keyAt(i) is the key of
     * the header at position i.
     */
    SparseArray<View> headerViews;
    SparseArrayCompat<View> footerViews;
    private RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        headerViews = new SparseArray<>();
        footerViews = new SparseArrayCompat<>();
        innerAdapter = adapter;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A view type found in neither array belongs to the wrapped adapter.
        if (headerViews.get(i) != null) {
            return ItemHolder.create(viewGroup.getContext(), headerViews.get(i));
        } else if (footerViews.get(i) != null) {
            return ItemHolder.create(viewGroup.getContext(), footerViews.get(i));
        }
        return innerAdapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public final int getItemViewType(int i) {
        // Example with 2 headers and 3 wrapped items: position 1 gives header key 100001, position
        // 3 gives the wrapped type of index 1, and position 5 gives the footer key at index 0.
        return isHeaderPosition(i) ? headerViews.keyAt(i) : isFooterPosition(i) ?
            footerViews.keyAt((i - headerViews.size()) - innerAdapter.getItemCount()) : innerAdapter.getItemViewType(i - headerViews.size());
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (isHeaderPosition(i) || isFooterPosition(i)) {
            return;
        }
        innerAdapter.onBindViewHolder(viewHolder, i - headerViews.size());
    }


    public final void addHeaderView(View view) {
        // Keys start at 100000 and grow with the header count, so the first header gets 100000 and
        // the second 100001.
        headerViews.put(headerViews.size() + 100000, view);
    }

    @Override
    public final int getItemCount() {
        return headerViews.size() + footerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Installs HeaderSpanSizeLookup so a GridLayoutManager gives headers and footers the full
        // span count.
        GridSpanHelper.attachSpanSizeLookup(innerAdapter, recyclerView, new HeaderSpanSizeLookup(this));
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        innerAdapter.onViewAttachedToWindow(viewHolder);
        int position = viewHolder.getLayoutPosition();
        // Staggered grids use no span lookup, so header and footer holders are marked full span
        // through their layout params.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    private boolean isHeaderPosition(int i) {
        return i < headerViews.size();
    }

    private boolean isFooterPosition(int i) {
        // Any position after the last wrapped item counts as a footer.
        return i >= headerViews.size() + innerAdapter.getItemCount();
    }

}
