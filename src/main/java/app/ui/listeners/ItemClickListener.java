package app.ui.listeners;

import android.view.View;

/**
 * A tap on a row, handed to the adapter's ItemActionListener.
 */
final class ItemClickListener implements View.OnClickListener {
    private final MultiItemAdapter adapter;
    private final ItemHolder holder;

    ItemClickListener(MultiItemAdapter adapter, ItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(holder.getAdapterPosition());
        }
    }
}
