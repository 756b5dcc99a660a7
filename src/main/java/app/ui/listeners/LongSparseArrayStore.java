/*
 * Wraps a long-keyed LongSparseArray held for the owning store. It only lists keys, copying them
 * as a long array while locked on the array.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

/**
 * {@link LongSparseArray} 类型的Key-Value存储
 */
public final class LongSparseArrayStore extends BaseStore<LongSparseArray<Object>> implements KeysAccess {

    public LongSparseArrayStore(TypedIntStore owner, int id, LongSparseArray<Object> value) {
        super(owner, id, value);
    }

    @NonNull
    @Override
    public final Object keys() {
        return getKeyArray();
    }

    @NonNull
    private long[] getKeyArray() {
        synchronized (value) {
            return CollectionKeys.keysOf(value);
        }
    }
}
