/*
 * Keeps values under int keys in a SparseArray; get, put and clear each call AccessGuard.check()
 * before touching the array.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.util.SparseArray;

@TargetApi(14)
public final class SparseValueStore implements ValueStore {

    private final SparseArray<Object> values;

    public SparseValueStore() {
        values = new SparseArray();
    }

    @Override
    public final Object get(int flag) {
        AccessGuard.check();
        // A key that was never put gives null.
        return values.get(flag);
    }

    @Override
    public final void put(int flag, Object variable) {
        AccessGuard.check();
        // A put on an existing key replaces its value.
        values.put(flag, variable);
    }

    @Override
    public final void clear() {
        AccessGuard.check();
        values.clear();
    }
}
