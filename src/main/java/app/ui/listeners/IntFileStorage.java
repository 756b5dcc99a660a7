/*
 * Implements IntStorage over a directory with one file per int key, each file name coming from
 * KeyTable.getKeyName. Reads and writes go through AtomicFileDirectory with an Entry cached per
 * key in a SparseArray, so all operations on a key share one Entry and its lock. The instance
 * monitor guards only the SparseArray; the file work happens outside it. keys maps the file names
 * back to ids.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class IntFileStorage implements IntStorage {
    private final SparseArray<Entry> files = new SparseArray();
    private final AtomicFileDirectory fileStore;

    @Override
    @NonNull
    public final int[] keys() {
        int[] keys;
        String[] names = this.fileStore.listNames();
        int N = names.length;
        if (N <= 0) {
            keys = EmptyArrays.EMPTY_INTS;
        } else {
            List<Integer> keyList = new ArrayList(N);
            for (String name : names) {
                // Names whose id is 0 are left out; for example, files with ids 4, 0 and 9 give
                // [4, 9].
                int id = KeyTable.getKeyId(name);
                if (id != 0) {
                    keyList.add(Integer.valueOf(id));
                }
            }
            int listSize = keyList.size();
            // When every name is skipped, the shared empty array is returned rather than a new
            // zero-length one.
            if (listSize <= 0) {
                keys = EmptyArrays.EMPTY_INTS;
            } else {
                keys = new int[listSize];
                for (int i = 0; i < listSize; i++) {
                    keys[i] = ((Integer) keyList.get(i)).intValue();
                }
            }
        }
        return keys;
    }

    public IntFileStorage(File directory) {
        this.fileStore = new AtomicFileDirectory(directory);
    }

    @Override
    public final Object get(int key) {
        return AtomicFileDirectory.readValue(fileFor(key));
    }

    @Override
    public final void put(int key, Object value) {
        AtomicFileDirectory.writeValue(fileFor(key), value);
    }

    @Override
    public final boolean delete(int key) {
        // Tells whether the key's file changed since this instance read or wrote it (nothing is
        // deleted); a key untouched in this instance returns true with no disk access.
        Entry file;
        synchronized (this) {
            file = (Entry) this.files.get(key);
        }
        return AtomicFileDirectory.deleteFile(file);
    }

    @Override
    public final boolean commit() {
        Entry[] entries;
        // Entries are copied under the lock and checked outside it.
        synchronized (this) {
            int N = this.files.size();
            entries = new Entry[N];
            for (int i = 0; i < N; i++) {
                entries[i] = (Entry) this.files.valueAt(i);
            }
        }
        // True when any entry reported a change; false when none did or when no key has been used
        // yet.
        return AtomicFileDirectory.commitAll(entries);
    }

    private Entry fileFor(int key) {
        // The name is resolved outside the lock and is used only if the key has no Entry yet.
        String name = KeyTable.getKeyName(key);
        Entry file;
        synchronized (this) {
            file = (Entry) this.files.get(key);
            // The first access to a key creates its Entry, and later calls get the same object,
            // which keeps one lock per key.
            if (file == null) {
                file = this.fileStore.fileFor(name);
                this.files.put(key, file);
            }
        }
        return file;
    }
}
