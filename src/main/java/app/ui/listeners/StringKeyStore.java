/*
 * Caches a StringStorage's values in an ArrayMap, working as IntKeyStore does but for String keys
 * and without wrapping collections. get loads a value on a miss and caches nullMarker for absent
 * values. put caches the given value and writes its unwrapped form through to storage. refresh
 * re-reads, inside the lock, each cached key for which storage delete returns true. The instance
 * monitor guards only the cache.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

public final class StringKeyStore<NT> extends BeanStringStore {
    // cached in place of a value the storage does not have
    private static final Object nullMarker = new byte[0];
    private final ArrayMap<String, Object> cache = new ArrayMap();
    private volatile boolean enabled = true;
    private final StringStorage store;
    private final NT key;

    @Override
    @NonNull
    public final String[] keys() {
        return this.store.keys();
    }

    StringKeyStore(StringStorage store, NT key) {
        this.store = store;
        this.key = key;
    }

    final void refresh() {
        synchronized (this) {
            int N = this.cache.size();
            for (int i = 0; i < N; i++) {
                String key = (String) this.cache.keyAt(i);
                if (this.store.delete(key)) {
                    // A reload that yields null is stored as null rather than nullMarker, so the
                    // next get reads storage again.
                    this.cache.setValueAt(i, this.store.get(key));
                }
            }
        }
    }

    final StringStorage getSource() {
        return this.store;
    }

    @Override
    public final void put(String key, Object value) {
        Object safeVal;
        synchronized (this) {
            this.cache.put(key, value);
        }
        if (value == null || !(value instanceof BaseStore)) {
            safeVal = value;
        } else {
            safeVal = ((BaseStore) value).value;
        }
        this.store.put(key, safeVal);
    }

    @Override
    public final Object get(String key) {
        Object result;
        synchronized (this) {
            result = this.cache.get(key);
        }
        if (result == null) {
            result = this.store.get(key);
            if (result == null) {
                result = nullMarker;
            }
            synchronized (this) {
                this.cache.put(key, result);
            }
        }
        return result == nullMarker ? null : result;
    }
}
