/*
 * Wraps a string-keyed ArrayMap for keyed bean storage. Each read, write and key listing locks on
 * the map itself. After releasing that lock, putBean calls notifyUpdated, so the owning
 * TypedIntStore receives this store again under its id.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.dorsalia.instrument.bean.Bean;

/**
 * {@link ArrayMap} 类型的Key-Value存储
 * <p>工作原理：每次设值/修改值后，将本{@link ArrayMapStore}覆盖到外层{@link TypedIntStore}中</p>
 */
public final class ArrayMapStore extends BaseStore<ArrayMap<String, Object>> implements KeyedBeanAccess {

    public ArrayMapStore(TypedIntStore owner, int id, ArrayMap<String, Object> value) {
        super(owner, id, value);
    }

    @Override
    public final Bean getBean(Object key) {
        // A missing key yields null. A stored value that is not a Bean makes this cast throw
        // ClassCastException.
        return (Bean) getValue((String) key);
    }

    @Override
    public final void putBean(Object key, Bean value) {
        String strKey = (String) key;
        // Locks on the map rather than on this store, because getValue and getKeyArray lock on the
        // same map.
        synchronized (this.value) {
            this.value.put(strKey, value);
        }
        notifyUpdated();
    }

    private Object getValue(String key) {
        synchronized (value) {
            return value.containsKey(key) ? value.get(key) : null;
        }
    }


    @NonNull
    @Override
    public final String[] keys() {
        return getKeyArray();
    }

    @NonNull
    private String[] getKeyArray() {
        synchronized (value) {
            return CollectionKeys.keysOf(value);
        }
    }
}
