/*
 * Keeps one serialized value per file in a directory, guarding each file with an Entry that pairs
 * it with a backup file and a lock. readValue and writeValue hold the entry's lock for the whole
 * operation, so a read never sees a write of the same Entry half done. A backup left on disk is
 * restored before reading, and an IOException during a write deletes the file and renames the
 * backup back when the file had been opened. Values are decoded and encoded through
 * DataInputReader and DataOutputWriter. Errors are logged only in debug mode.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

final class AtomicFileDirectory implements KeysProvider<String[]> {
    private final File directory;

    @Override
    @NonNull
    public final String[] keys() {
        return listNames();
    }

    AtomicFileDirectory(File directory) {
        this.directory = directory;
    }

    /**
     * Returns null when the file cannot be opened or its contents cannot be decoded, so a missing
     * value and an unreadable file look the same to callers.
     */
    static Object readValue(Entry entry) {
        Object obj = null;
        entry.lock.lock();
        try {
            RandomAccessFile raf;
            try {
                // a leftover backup means the last write did not finish: restore it
                if (entry.backup.exists()) {
                    // The possibly partial file is removed so that the backup takes its name.
                    entry.file.delete();
                    entry.backup.renameTo(entry.file);
                }
                // Opened read-only; a missing file throws FileNotFoundException and ends in the
                // null return below.
                raf = new RandomAccessFile(entry.file, "r");
            } catch (FileNotFoundException e) {
                if (AppConfig.debugMode) {
                    AppLogger.logError("test_config", e);
                }
                raf = null;
            }
            if (raf == null) {
                Entry.closeQuietly(raf);
                return obj;
            }
            try {
                ValueReader input = new DataInputReader(raf);
                obj = TypedValueReader.readValue(input);
            } catch (IOException e) {
                if (AppConfig.debugMode) {
                    AppLogger.logError("test_config", e);
                }
            } finally {
                Entry.closeQuietly(raf);
            }
        } finally {
            entry.lock.unlock();
        }
        return obj;
    }

    /**
     * A write counts as complete only after the file is closed, the backup deleted and finishWrite
     * called; if close throws, the backup stays on disk and the next readValue restores it.
     */
    static void writeValue(Entry entry, Object value) {
        entry.lock.lock();
        RandomAccessFile raf = null;
        try {
            raf = entry.startWrite();
            ValueWriter output = new DataOutputWriter(raf);
            TypedValueWriter.writeValue(output, value);
            if (raf != null) {
                Entry.sync(raf);
                try {
                    raf.close();
                    // The backup is removed only after a successful close, since its presence is
                    // what readValue treats as an unfinished write.
                    entry.backup.delete();
                    entry.finishWrite();
                } catch (IOException e) {
                    if (AppConfig.debugMode) {
                        AppLogger.logWarning("test_atomic_file", "finishWrite: Got exception:", e);
                    }
                }
            }
        } catch (IOException e) {
            if (AppConfig.debugMode) {
                AppLogger.logError("test_config", e);
            }
            if (raf != null) {
                Entry.sync(raf);
                try {
                    raf.close();
                    // Same recovery as in readValue: the file is dropped and the backup renamed
                    // back into place.
                    entry.file.delete();
                    entry.backup.renameTo(entry.file);
                } catch (IOException closeError) {
                    if (AppConfig.debugMode) {
                        AppLogger.logWarning("AtomicFile", "failWrite: Got exception:", closeError);
                    }
                }
            }
        } finally {
            entry.lock.unlock();
        }
    }

    static boolean deleteFile(Entry entry) {
        boolean delete;
        // No entry means nothing was opened for the key, which counts as changed.
        if (entry == null) {
            delete = true;
        } else {
            entry.lock.lock();
            try {
                // Holding the lock keeps this check from running while a read or write of the same
                // entry is in progress.
                delete = entry.delete();
            } finally {
                entry.lock.unlock();
            }
        }
        return delete;
    }

    static boolean commitAll(Entry[] files) {
        boolean ok = false;
        // delete() is the left operand of ||, so it is called for every entry even after an
        // earlier one has returned true.
        for (Entry file : files) {
            // Entry.delete() tells whether the file changed on disk; it removes nothing. The result
            // is true if any entry changed and false for an empty array.
            if (file.delete() || ok) {
                ok = true;
            } else {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Builds a new Entry on each call, so a caller that needs one lock per file must keep the
     * Entry it gets; IntFileStorage caches it per key.
     */
    final Entry fileFor(String name) {
        return new Entry(new File(this.directory, name));
    }

    @NonNull
    public final String[] listNames() {
        // File.list returns null when the directory is missing or cannot be read; the shared empty
        // array spares callers a null check.
        String[] names = this.directory.list();
        if (names == null) {
            return EmptyArrays.EMPTY_STRINGS;
        }
        return names;
    }
}
