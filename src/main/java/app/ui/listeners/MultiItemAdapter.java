/*
 * Base adapter that picks a row layout per item from registered ItemViewDelegates. Delegates are
 * stored under keys 0, 1, 2 in the order they are added. getItemViewType returns the key of the
 * first delegate that accepts the item, onCreateViewHolder inflates that delegate's layout, and
 * onBindViewHolder finds the first accepting delegate again and lets it fill the holder. Every
 * created holder gets click and long-click listeners, and an item that no delegate accepts throws
 * IllegalArgumentException.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class MultiItemAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected List<T> data;
    protected ItemViewDelegateManager delegates;
    protected ItemActionListener onItemClickListener;

    public MultiItemAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        this.delegates = new ItemViewDelegateManager();
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates registered, the base adapter's type, 0, is used for every position.
        if (delegates.delegates.size() > 0) {
            ItemViewDelegateManager manager = delegates;
            Object item = data.get(position);
            // Searches from the first added delegate to the last. onBindViewHolder searches in the
            // same order, so if two delegates accept one item, the type and the binder
            // come from the same delegate.
            for (int i = 0; i < manager.delegates.size(); i++) {
                if (((ItemViewDelegate) manager.delegates.valueAt(i)).isForViewType(item)) {
                    return manager.delegates.keyAt(i);
                }
            }
            throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the delegate's key, so the delegate is looked up directly instead of by
        // scanning.
        int layoutId = ((ItemViewDelegate) delegates.delegates.get(viewType)).getItemLayoutId();
        ItemHolder itemHolder = ItemHolder.inflate(context, parent, layoutId);
        itemHolder.getItemView();
        // Both listeners are built from this adapter and the holder itself.
        itemHolder.getItemView().setOnClickListener(new ItemClickListener(this, itemHolder));
        itemHolder.getItemView().setOnLongClickListener(new ItemLongClickListener(this, itemHolder));
        return itemHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        T data = this.data.get(position);
        ItemViewDelegateManager manager = delegates;
        // Delegates receive the holder's adapter position instead of the bind argument, while the
        // data item is still read at the bind position.
        int adapterPosition = itemHolder.getAdapterPosition();
        int size = manager.delegates.size();
        for (int i = 0; i < size; i++) {
            ItemViewDelegate itemViewDelegate = (ItemViewDelegate) manager.delegates.valueAt(i);
            if (itemViewDelegate.isForViewType(data)) {
                itemViewDelegate.convert(itemHolder, data, adapterPosition);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + adapterPosition + " in data source");
    }

    @Override
    public int getItemCount() {
        // Nothing is added around the data, so positions map one to one onto the list.
        return data.size();
    }

    public final MultiItemAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        ItemViewDelegateManager manager = delegates;
        // The new key is the current count, so keys run 0 to n-1 with no gaps and keyAt(i) equals
        // i; a null delegate is skipped and takes no key.
        int size = manager.delegates.size();
        if (itemViewDelegate != null) {
            manager.delegates.put(size, itemViewDelegate);
        }
        return this;
    }

    public final void setOnItemClickListener(ItemActionListener itemActionListener) {
        onItemClickListener = itemActionListener;
    }
}
