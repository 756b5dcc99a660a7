/*
 * Contract for one row kind in MultiItemAdapter: its layout, which items it takes, and how it
 * binds them.
 */
package app.ui.listeners;

public interface ItemViewDelegate<T> {
    int getItemLayoutId();

    boolean isForViewType(T item);

    void convert(ItemHolder itemHolder, T item, int i);
}
