/*
 * Hands out one StringKeyStore per String key, each backed by a FileStore on a file in a Context
 * directory. getStore returns a known store directly when its storage commit returns false and
 * refreshes it when commit returns true. For an unknown key it builds the storage outside the lock
 * and then checks the map again, so two callers racing on one key end up with the same store.
 * Every access to the map happens under the lock array.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class StringStoreRegistry {
    private static final List<String> emptyList = new ArrayListCompat();
    private final File directory;
    private final byte[] lock;
    private final Map<String, StringKeyStore<String>> stores;

    private StringStoreRegistry(File directory) {
        this.stores = new ArrayMap();
        this.lock = new byte[0];
        this.directory = directory;
    }

    public StringStoreRegistry(Context context, String name) {
        this(context.getDir(name, 0));
    }

    public final StringKeyStore<String> getStore(String key) {
        StringStorage storage;
        StringKeyStore<String> subset = null;
        synchronized (this.lock) {
            subset = findStore(key);
            if (subset != null) {
                storage = subset.getSource();
                if (!storage.commit()) {
                    return subset;
                }
            }
            storage = null;
        }
        if (subset == null) {
            // The file store, named by Base64 from the key, is built outside the lock.
            storage = new FileStore(new File(this.directory, Base64.encode(key)));
        }
        synchronized (this.lock) {
            if (subset != null) {
                subset.refresh();
            } else {
                // Another caller may have registered the key while the storage was being built;
                // that caller's store is used, and the new FileStore is dropped.
                subset = findStore(key);
                if (subset == null) {
                    subset = new StringKeyStore(storage, key);
                    this.stores.put(key, subset);
                }
            }
        }
        return subset;
    }

    private StringKeyStore<String> findStore(String key) {
        return (StringKeyStore) this.stores.get(key);
    }
}
