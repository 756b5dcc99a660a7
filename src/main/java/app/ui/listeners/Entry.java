package app.ui.listeners;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One value file with its backup. It remembers the file's state as this process last saw it
 * (when the entry was made and after each write); {@link #delete()} tells whether the file
 * changed since then, e.g. through another process, and deletes nothing.
 */
final class Entry {
    final Lock lock = new ReentrantLock();
    final File file;
    final File backup;
    private long knownModified;
    private long knownLength;

    Entry(File file) {
        this.file = file;
        this.backup = new File(file.getPath() + ".bak");
        remember();
    }

    private void remember() {
        knownModified = file.lastModified();
        knownLength = file.length();
    }

    /** True when the file differs from what this process last read or wrote. */
    boolean delete() {
        return file.lastModified() != knownModified || file.length() != knownLength;
    }

    /** Keeps the current file as the backup (unless one is left over) and opens an empty file. */
    RandomAccessFile startWrite() throws IOException {
        if (file.exists()) {
            if (!backup.exists()) {
                if (!file.renameTo(backup)) {
                    throw new IOException("cannot back up " + file);
                }
            } else {
                file.delete();
            }
        } else {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(0);
        return raf;
    }

    void finishWrite() {
        remember();
    }

    static void sync(RandomAccessFile raf) {
        try {
            raf.getFD().sync();
        } catch (IOException ignored) {
        }
    }

    static void closeQuietly(RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException ignored) {
            }
        }
    }
}
