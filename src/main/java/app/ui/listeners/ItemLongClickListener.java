package app.ui.listeners;

import android.view.View;

/**
 * A long press on a row, handed to the adapter's ItemActionListener; not consumed without one.
 */
final class ItemLongClickListener implements View.OnLongClickListener {
    private final MultiItemAdapter adapter;
    private final ItemHolder holder;

    ItemLongClickListener(MultiItemAdapter adapter, ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.onItemClickListener != null
                && adapter.onItemClickListener.onItemLongClick(holder.getAdapterPosition());
    }
}
