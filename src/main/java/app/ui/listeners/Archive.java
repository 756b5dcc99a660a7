/*
 * Holds the shared options, the list of entries to pack and the output file; subclasses implement
 * write to produce the archive.
 */
package app.ui.listeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class Archive {

    public final ArchiveOptions options = new ArchiveOptions();
    public List<ArchiveEntry> entries = new ArrayList<>();

    public File outputFile;

    public abstract boolean write();

    //-- helpers

    public final void addFile(final File srcFile, final String entryName) {
        // Each entry gets its own copy of the options as they are at the moment it is added.
        addEntry(new ArchiveEntry(options.copy(), srcFile, entryName));
    }

    public final void addEntry(final ArchiveEntry entry) {
        entries.add(entry);
    }

    public final ArchiveEntry createEntry(final File srcFile) {
        return new ArchiveEntry(options.copy(), srcFile);
    }
}
