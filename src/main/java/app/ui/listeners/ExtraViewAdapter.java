/*
 * Wraps another RecyclerView adapter and, when a header view or empty layout id is set, appends
 * one extra item after the wrapped items. Positions below the wrapped count pass straight to the
 * wrapped adapter with unchanged indices, while the position after them gets view type TYPE_EMPTY
 * and a holder built from the header view or the empty layout. Binding that extra item only fires
 * the OnEmptyClickListener. Grid and staggered grid layouts both give the extra item a full row.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 *  RecyclerView 末尾添加额外视图
 */
public final class ExtraViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnEmptyClickListener emptyClickListener;
    private View headerView;

    private int emptyLayoutId;
    private RecyclerView.Adapter innerAdapter;
    /**
     * View type of the extra item; a wrapped adapter using this same value would have its holders
     * created by the extra-view branch of onCreateViewHolder.
     */
    private static final int TYPE_EMPTY = Integer.MAX_VALUE - 2;

    public ExtraViewAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    private boolean hasExtraView() {
        return headerView != null || emptyLayoutId != 0;
    }

    boolean isExtraPosition(int i) {
        // With 5 wrapped items and a header view set, only position 5 qualifies; with no extra
        // view, every position goes to the wrapped adapter.
        return hasExtraView() && i >= innerAdapter.getItemCount();
    }

    @Override
    public final int getItemViewType(int i) {
        // The literal equals TYPE_EMPTY (Integer.MAX_VALUE - 2), the value onCreateViewHolder
        // tests for.
        return isExtraPosition(i) ? 2147483645 : innerAdapter.getItemViewType(i);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A set header view takes precedence over the empty layout id when building the extra
        // holder.
        return i == TYPE_EMPTY ? (headerView != null ? ItemHolder.create(viewGroup.getContext(), headerView)
            : ItemHolder.inflate(viewGroup.getContext(), viewGroup, emptyLayoutId)) : innerAdapter.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (isExtraPosition(i)) {
            if (emptyClickListener != null) {
                emptyClickListener.onClick();
            }
        } else {
            innerAdapter.onBindViewHolder(viewHolder, i);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Installs EmptySpanSizeLookup so a GridLayoutManager gives the extra item the full span
        // count.
        GridSpanHelper.attachSpanSizeLookup(innerAdapter, recyclerView, new EmptySpanSizeLookup(this));
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        innerAdapter.onViewAttachedToWindow(viewHolder);
        // Staggered grids use no span lookup, so the extra item's layout params are marked full
        // span once it is attached.
        if (isExtraPosition(viewHolder.getLayoutPosition())) {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public final int getItemCount() {
        int itemCount = innerAdapter.getItemCount();
        // Adds exactly one item, whether a header view, an empty layout, or both are set.
        return (hasExtraView() ? 1 : 0) + itemCount;
    }

    public final ExtraViewAdapter setEmptyClickListener(OnEmptyClickListener onEmptyClickListener) {
        // A null listener is ignored, so this cannot clear a listener already set.
        if (onEmptyClickListener != null) {
            emptyClickListener = onEmptyClickListener;
        }
        return this;
    }

    public final ExtraViewAdapter setHeaderView(View view) {
        headerView = view;
        return this;
    }
}
