/*
 * Caches an IntStorage's values in memory in front of the storage that holds them. get fills the
 * cache on a miss, storing nullMarker for absent values and wrapping ArrayMap, SparseArray and
 * LongSparseArray results in store objects tied to this key. put updates the cache and writes the
 * unwrapped value through to storage. The instance monitor guards the cache, and storage calls
 * happen outside it except in refresh. The typed getters and setters come from TypedIntStore.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.dorsalia.instrument.exception.NullException;
import com.dorsalia.instrument.exception.UnsupportedTypeException;

final class IntKeyStore<NT> extends TypedIntStore {
    private static final Object lock = new byte[0];
    // cached in place of a value the storage does not have
    private static final Object nullMarker = new byte[0];
    /**
     * A null slot means the value is not loaded; nullMarker means it was loaded and found absent.
     */
    private final SparseArray<Object> cache = new SparseArray();
    private volatile boolean enabled = true;
    private final IntStorage store;
    private final NT key;

    @Override
    @NonNull
    public final int[] keys() {
        return this.store.keys();
    }

    IntKeyStore(IntStorage store, NT key) {
        this.store = store;
        this.key = key;
    }

    /**
     * Clears each cached key for which storage delete returns true, so the next get reloads it;
     * other cached values are kept.
     */
    final void refresh() {
        synchronized (this) {
            int N = this.cache.size();
            for (int i = 0; i < N; i++) {
                int key = this.cache.keyAt(i);
                if (this.store.delete(key)) {
                    // setValueAt keeps the key in the cache, so the indices stay valid during the
                    // loop; get then treats the null slot as a miss.
                    this.cache.setValueAt(i, null);
                }
            }
        }
    }

    final IntStorage getSource() {
        return this.store;
    }

    @Override
    public final void put(int key, Object value) {
        Object safeVal;
        synchronized (this) {
            // The value is cached as given, wrapper included, so a later get returns the same
            // object; putting null leaves a slot that get treats as a miss.
            this.cache.put(key, value);
        }
        if (value == null || !(value instanceof BaseStore)) {
            safeVal = value;
        } else {
            // A BaseStore is stored as its inner value, so storage never receives the wrapper.
            safeVal = ((BaseStore) value).value;
        }
        this.store.put(key, safeVal);
    }

    @Override
    public final Object get(int key) {
        Object result;
        synchronized (this) {
            result = this.cache.get(key);
        }
        if (result == null) {
            result = this.store.get(key);
            if (result == null) {
                // Caching the marker stops repeated gets of an absent key from reading storage
                // each time.
                result = nullMarker;
            } else if (result instanceof ArrayMap || result instanceof SparseArray || result instanceof LongSparseArray) {
                if (result == null) {
                    throw new NullException("Subset's set can not be null");
                }
                // collections are wrapped in a subset bound to this key
                if (result instanceof SparseArray) {
                    // Example: a SparseArray read for key 3 becomes a SparseArrayStore holding
                    // this store, 3 and the array, and that wrapper is what gets cached.
                    result = new SparseArrayStore(this, key, (SparseArray) result);
                } else if (result instanceof LongSparseArray) {
                    result = new LongSparseArrayStore(this, key, (LongSparseArray) result);
                } else if (result instanceof ArrayMap) {
                    result = new ArrayMapStore(this, key, (ArrayMap) result);
                } else {
                    throw new UnsupportedTypeException("Subset's set type must be one of ArrayMap, SparseArray or LongSparseArray but got " + result.getClass());
                }
            }
            synchronized (this) {
                this.cache.put(key, result);
            }
        }
        return result == nullMarker ? null : result;
    }
}
