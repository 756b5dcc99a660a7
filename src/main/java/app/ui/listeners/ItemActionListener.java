package app.ui.listeners;

/**
 * Tap and long press on a row of a MultiItemAdapter, by adapter position.
 */
public interface ItemActionListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
