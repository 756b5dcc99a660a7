/*
 * Delegate that accepts every item, inflates the fixed layout it was built with, and passes
 * binding to SingleLayoutAdapter.convert with the same holder, item and position.
 */
package app.ui.listeners;

final class SingleLayoutDelegate<T> implements ItemViewDelegate<T> {
    final int layoutId;
    final SingleLayoutAdapter adapter;

    SingleLayoutDelegate(SingleLayoutAdapter adapter, int layoutId) {
        this.adapter = adapter;
        this.layoutId = layoutId;
    }

    @Override
    public final int getItemLayoutId() {
        return layoutId;
    }

    @Override
    public final boolean isForViewType(T item) {
        return true;
    }

    @Override
    public final void convert(ItemHolder itemHolder, T item, int i) {
        adapter.convert(itemHolder, item, i);
    }
}
