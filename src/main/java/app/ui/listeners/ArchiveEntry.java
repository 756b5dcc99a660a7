package app.ui.listeners;

import java.io.File;

public final class ArchiveEntry {
    File sourceFile;
    String entryName;
    final ArchiveOptions options;

    /**
     * <code>ArchiveBridgeFile</code>通过<code>srcFile</code>创建桥梁:
     * zipEntry的名称{@link ArchiveEntry#entryName},
     * 接取文件{@link ArchiveEntry#sourceFile},
     * 压缩配置{@link ArchiveEntry#options}.
     * <p>
     * zipEntry的名称{@link ArchiveEntry#entryName} == srcFile.getName();
     *
     * @param options 压缩配置对象
     * @param srcFile 接取源文件
     */
    ArchiveEntry(final ArchiveOptions options, final File srcFile) {
        // entryName is the bare file name, so this entry lands at the zip root.
        sourceFile = srcFile;
        entryName = srcFile.getName();
        this.options = options;
    }

    /**
     * <code>ArchiveBridgeFile</code>通过<code>entryName</code>,
     * <code>srcFile</code>创建桥梁:
     * zipEntry的名称{@link ArchiveEntry#entryName},
     * 接取文件{@link ArchiveEntry#sourceFile},
     * 压缩配置{@link ArchiveEntry#options}.
     *
     * @param options   压缩配置对象
     * @param srcFile   接取源文件
     * @param entryName 压缩文件名字
     */
    ArchiveEntry(final ArchiveOptions options, final File srcFile, final String entryName) {
        sourceFile = srcFile;
        this.entryName = entryName;
        this.options = options;
    }

    /**
     * Used when a directory is expanded. The child copies this entry's options, not the archive's
     * current ones, and takes the given name as its path in the zip.
     */
    public final ArchiveEntry derive(final File srcFile, final String entryName) {
        return new ArchiveEntry(options.copy(), srcFile, entryName);
    }

    @Override
    public String toString() {
        return "ArchiveBridgeFile{" + "srcFile=" + sourceFile.getAbsolutePath() + ", destName='" + entryName + '\'' + '}';
    }
}
