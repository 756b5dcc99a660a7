/*
 * Stores strings, ints, longs and booleans in an int-keyed SparseArray. Every read and write locks
 * on the array. Each put goes through putValue, which calls notifyUpdated after unlocking, so the
 * owning TypedIntStore gets this store again under its id.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.util.SparseArray;

/**
 * {@link android.util.SparseArray} 类型的Key-Value基本数据类型的存储
 * <p>工作原理：每次设值/修改值后，将本{@link SparseArrayStore}覆盖到外层{@link TypedIntStore}中</p>
 */
public final class SparseArrayStore extends BaseStore<SparseArray<Object>> implements PrimitiveAccess {

    public SparseArrayStore(TypedIntStore owner, int id, SparseArray<Object> value) {
        super(owner, id, value);
    }

    @Override
    public final String getString(int key, String defaultValue) {
        synchronized (value) {
            // The default is returned only when the key is absent. A stored value of another type
            // throws ClassCastException.
            return (String) value.get(key, defaultValue);
        }
    }

    @Override
    public final int getInt(int key, int defaultValue) {
        synchronized (value) {
            // The default is boxed for the lookup, so an absent key returns it unchanged.
            return (int) value.get(key, defaultValue);
        }
    }

    @Override
    public final long getLong(int key) {
        synchronized (value) {
            // An absent key yields 0.
            return (long) value.get(key, 0L);
        }
    }

    @Override
    public final boolean getBoolean(int key, boolean defaultValue) {
        synchronized (value) {
            return (boolean) value.get(key, defaultValue);
        }
    }

    @Override
    public final void putString(int key, String stringValue) {
        putValue(key, stringValue);
    }

    @Override
    public final void putInt(int key, int intValue) {
        putValue(key, intValue);
    }

    @Override
    public final void putLong(int key, long longValue) {
        putValue(key, longValue);
    }

    @Override
    public final void putBoolean(int key, boolean flagValue) {
        putValue(key, flagValue);
    }

    private void putValue(int key, Object value) {
        // Locking on the array keeps each put from interleaving with reads and with key copies.
        synchronized (this.value) {
            this.value.put(key, value);
        }
        // Called outside the lock, so the owner update does not run while holding the array's
        // monitor.
        notifyUpdated();
    }

    @NonNull
    @Override
    public final int[] keys() {
        return getKeyArray();
    }

    @NonNull
    private int[] getKeyArray() {
        synchronized (value) {
            return CollectionKeys.keysOf(value);
        }
    }
}
