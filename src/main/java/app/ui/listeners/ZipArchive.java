/*
 * Writes the collected entries into a zip file at outputFile. write opens one ZipOutputStream with
 * the archive's encoding, method and level and passes each entry to writeEntry. writeEntry reads a
 * regular file twice, once for the checksum and once for the data. Directories go to
 * writeDirectory, which recurses through writeEntry with derived child entries. One StreamChecksum
 * is shared across the whole run.
 */
package app.ui.listeners;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class ZipArchive extends Archive {

    @Override
    public final boolean write() {
        final List<ArchiveEntry> entryList = this.entries;
        final ArchiveOptions ops = this.options;

        boolean result = true;

        ZipOutputStream zipOut = null;
        StreamChecksum checksum = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(outputFile), Charset.forName(ops.encoding));
            zipOut.setMethod(ops.method);
            zipOut.setLevel(ops.compressionLevel);
            checksum = new StreamChecksum();

            for (final ArchiveEntry file : entryList) {
                writeEntry(file, zipOut, checksum);
            }
        } catch (Exception e) {
            // Any failure, including a missing source file, stops the loop and makes write return
            // false.
            result = false;
        } finally {
            // Closing the stream also finishes the zip's central directory, and the checksum
            // object is disposed even after a failure.
            IoUtils.closeQuietly(zipOut);
            if (checksum != null) {
                checksum.dispose();
            }
        }

        return result;
    }

    // 压缩文件
    private static void writeEntry(
            final ArchiveEntry file,
            final ZipOutputStream zipOut,
            final StreamChecksum checksum) throws IOException {
        // A null or missing source throws, which aborts the whole archive rather than skipping
        // this entry.
        if (file.sourceFile == null || !file.sourceFile.exists()) {
            throw new FileNotFoundException("ArchiveSrcFile : " + file
                    + " srcFile not found.");
        }
        if (file.sourceFile.isFile()) {
            BufferedInputStream in = null;
            BufferedSource source = null;
            try {
                final File srcFile = file.sourceFile;
                // 计算校验数值
                checksum.reset();
                in = new BufferedInputStream(new FileInputStream(srcFile));
                // The CRC must be known before putNextEntry, because a STORED entry needs its
                // size, compressed size and CRC in the header, and ZipOutputStream rejects one
                // without them.
                checksum.updateFrom(in);
            } finally {
                IoUtils.closeQuietly(in);
            }
            try {
                // 配置ZipEntry
                final ZipEntry zipEntry = new ZipEntry(file.entryName);
                zipEntry.setTime(file.sourceFile.lastModified());
                // 配置ZipEntry的size, crc
                final ArchiveOptions ops = file.options;
                final long fileLen = file.sourceFile.length();
                // The method comes from the entry's own copy of the options, taken when the entry
                // was created, not from the archive's current options.
                zipEntry.setMethod(ops.method);
                zipEntry.setCrc(checksum.getValue());
                zipEntry.setSize(fileLen);
                if (ops.method == ZipEntry.STORED) {
                    zipEntry.setCompressedSize(fileLen);
                } else {
                    // -1 leaves the compressed size unknown, so the deflater fills it in when the
                    // entry is closed.
                    zipEntry.setCompressedSize(-1L);
                }
                // 写入ZipEntry
                zipOut.putNextEntry(zipEntry);
                // 写入数据
                checksum.reset();
                source = Okio.buffer(Okio.source(new FileInputStream(file.sourceFile)));
                // The sink wraps zipOut but is only flushed, never closed, because closing it
                // would close zipOut and end the archive after the first file. The flush moves the
                // buffered bytes into the entry before closeEntry.
                final BufferedSink out = Okio.buffer(Okio.sink(zipOut));
                out.writeAll(source);
                out.flush();
                zipOut.closeEntry();
            } finally {
                IoUtils.closeQuietly(source);
            }
        } else {
            writeDirectory(file, zipOut, checksum);
        }
    }

    private static void writeDirectory(
            final ArchiveEntry file,
            final ZipOutputStream zipOut,
            final StreamChecksum checksum) throws IOException {
        final File[] files = file.sourceFile.listFiles();
        // An empty or unlistable directory adds no entry, not even a folder entry.
        if (files == null || files.length <= 0) {
            return;
        }
        // Example: entry "anr" with child x.txt gives "anr/x.txt", and deeper levels keep
        // appending names the same way.
        final String re = file.entryName + File.separator;
        for (final File f : files) {
            writeEntry(file.derive(f, re + f.getName()), zipOut, checksum);
        }
    }

}
