/*
 * Holds MultiItemAdapter's delegates in a sparse array keyed by view type, in registration order.
 */
package app.ui.listeners;

import android.support.v4.util.SparseArrayCompat;

public final class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemViewDelegate<T>> delegates;

    public ItemViewDelegateManager() {
        delegates = new SparseArrayCompat<>();
    }
}
