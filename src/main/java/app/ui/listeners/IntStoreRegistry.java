/*
 * Keeps one IntKeyStore per Integer key and maps each key to a file in a directory obtained from
 * the Context. findEntry and putEntry read and fill the stores SparseArray, and fileFor builds a
 * key's file from its name in KeyTable.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;
import java.util.List;

public final class IntStoreRegistry extends EntryCache<Integer> {
    private static final List<Integer> emptyList = new ArrayListCompat();
    private final File directory;
    private final SparseArray<IntKeyStore<Integer>> stores = new SparseArray();

    @Override
    final void putEntry(Integer userKey, IntKeyStore<Integer> store) {
        this.stores.put(userKey.intValue(), store);
    }

    @Override
    final File fileFor(Integer key) {
        File file = this.directory;
        String keyName = KeyTable.getKeyName(key.intValue());
        // The key's name passes through CollectionKeys.checkNamespace before it is used as a file
        // name.
        CollectionKeys.checkNamespace(keyName);
        return new File(file, keyName);
    }

    @Override
    final IntKeyStore<Integer> findEntry(Integer userKey) {
        return (IntKeyStore) this.stores.get(userKey.intValue());
    }

    private IntStoreRegistry(File directory) {
        this.directory = directory;
    }

    public IntStoreRegistry(Context context, String name) {
        // Context.getDir with mode 0 returns the app-private directory of that name and creates it
        // if needed.
        this(context.getDir(name, 0));
    }
}
