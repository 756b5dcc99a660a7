/*
 * Keeps named values as individual files in one directory, with each name Base64-encoded into a
 * file name. An in-memory map caches the file entry for each name, created on the first get or
 * put. All reads, writes, deletes and commits go through the AtomicFileDirectory backend. keys
 * lists the directory and decodes the file names back into names.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于文件系统实现的键值对存储，支持六种基本类型, 配置色，以及实现{@link com.dorsalia.instrument.bean.Bean}的对象
 * 支持数组，{@link android.util.SparseArray}, {@link android.support.v4.util.LongSparseArray},
 * {@link ArrayMap}，文件名使用{@link Base64}编码
 */
public final class FileStore implements StringStorage {

    private final AtomicFileDirectory backend;
    /**
     * Guarded by this. Entries are never removed from it, not even by delete.
     */
    private final ArrayMap<String, Entry> cache = new ArrayMap<>();

    public FileStore(File directory) {
        this.backend = new AtomicFileDirectory(directory);
    }

    @Override
    public final Object get(String name) {
        return backend.readValue(getOrLoadEntry(name));
    }

    @Override
    public final void put(String name, Object value) {
        backend.writeValue(getOrLoadEntry(name), value);
    }

    @Override
    public final boolean delete(String name) {
        Entry entry;
        synchronized (this) {
            // Only the cache is consulted, so a name not read or written through this instance
            // hands a null entry to deleteFile.
            entry = this.cache.get(name);
        }

        return backend.deleteFile(entry);
    }

    @Override
    public final boolean commit() {
        Entry[] entries;
        synchronized (this) {
            int size;
            // Entries are copied under the lock, so the backend commit runs without holding it.
            entries = new Entry[size = cache.size()];
            for (int i = 0; i < size; i++) {
                entries[i] = cache.valueAt(i);
            }
        }
        return backend.commitAll(entries);
    }

    /**
     * obtain entry
     * <p>
     * if {@link #cache} key-value pair existed, obtain value ,
     * otherwise cache new pair key-entry
     * </p>
     *
     * @param name key
     * @return Entry
     */
    private Entry getOrLoadEntry(String name) {
        synchronized (this) {
            Entry entry = cache.get(name);
            if (entry == null) {
                // The file is named by the encoded name, and keys decodes these names back.
                entry = backend.fileFor(Base64.encode(name));
                cache.put(name, entry);
            }
            return entry;
        }
    }

    @NonNull
    @Override
    public final String[] keys() {
        String[] keys = backend.listNames();
        // An empty directory listing returns the shared empty array without decoding anything.
        if (keys.length <= 0) {
            return EmptyArrays.STRING;
        }
        List<String> data = new ArrayList<>(keys.length);
        for (String key : keys) {
            String value = Base64.decode(key);
            // File names whose decode gives null are left out of the result.
            if (value != null) {
                data.add(value);
            }
        }
        return data.size() > 0 ? data.toArray(EmptyArrays.STRING) : EmptyArrays.STRING;
    }
}
