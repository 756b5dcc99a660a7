/*
 * Gathers saved crash logs and log files into one zip and hands the result to a handler. run
 * builds a ZipArchive and adds files from each enabled source directory through collectFiles. When
 * at least one entry exists, it writes the zip to a file created by FileUtils, then posts that
 * file, or null, to the handler if the handler is still reachable.
 */
package app.ui.listeners;

import android.app.Application;
import android.os.Handler;

import java.io.File;
import java.lang.ref.WeakReference;

public final class CrashCollector implements Runnable {

    private final int flags;
    private final Application context;
    private final WeakReference<Handler> handlerRef;

    public CrashCollector(final Application context, final WeakReference<Handler> handlerRef) {
        this.context = context;
        // Fixed to 0x0003, so bits 0x0001 (crash logs) and 0x0002 (logs) are set and the /data/anr
        // branch below is skipped.
        flags = 0x0003;
        this.handlerRef = handlerRef;
    }

    @Override
    public final void run() {
        final Archive archive = new ZipArchive();
        // 将上次保存的java层crash log打包
        if ((flags & 0x0001) == 0x0001) {
            // Each category is read from both the inner and the regular directory; a null
            // directory is skipped.
            File dir = CacheDirProvider.getInnerDir("crashes");
            if (dir != null) {
                collectFiles(archive, dir, "inner-crash", ".log");
            }
            dir = CacheDirProvider.getDir("crashes");
            if (dir != null) {
                collectFiles(archive, dir, "crash", ".log");
            }
        }

        if ((flags & 0x0002) == 0x0002) { // 收集日志
            File dir = CacheDirProvider.getInnerDir("logs");
            if (dir != null) {
                collectFiles(archive, dir, "inner-log", ".log");
            }
            dir = CacheDirProvider.getDir("logs");
            if (dir != null) {
                collectFiles(archive, dir, "log", ".log");
            }
        }

        if ((flags & 0x0004) == 0x0004) {
            final File dir = new File("/data/anr");
            final boolean flag = FileUtils.exists(dir) && dir.isDirectory();
            if (flag) {
                collectFiles(archive, dir, "anr", null);
            }
        }

        File output = null;
        // An empty archive is never written, so output stays null and the handler learns that
        // nothing was collected.
        if (archive.entries.size() > 0) {
            try {
                output = FileUtils.createFile(context, "examplesoft-crash-logs", ".zip");
                archive.outputFile = output;
                archive.write();
            } catch (Exception ignored) {
                // An exception while creating or writing the file also gives the handler null.
                output = null;
            }
        }

        // The handler is held weakly; if it has already been collected, the result is dropped.
        final Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(33554432, output).sendToTarget();
        }
    }

    // 将目录下匹配的文件加入压缩包
    private static void collectFiles(
            final Archive archive, final File srcRoot, final String rootDir, final String fileType) {
        File[] files;
        if (fileType == null) {
            // With no suffix every directory member is taken, subdirectories included, and
            // ZipArchive then packs those recursively.
            files = srcRoot.listFiles();
        } else {
            files = srcRoot.listFiles(new SuffixFilter(fileType));
        }
        // listFiles returns null when the directory cannot be listed; that case and an empty
        // directory add nothing.
        if (files != null && files.length > 0) {
            // 将指定文件添加到zip的根目录
            if (rootDir == null) {
                for (final File f : files) {
                    // Unreadable files are skipped silently.
                    if (FileUtils.canRead(f)) {
                        archive.addEntry(archive.createEntry(f));
                    }
                }
            } else {
                // 文件添加到zip的根目录下的指定文件夹下
                final String rootPath = rootDir + File.separator;
                for (final File f : files) {
                    if (FileUtils.canRead(f)) {
                        // Example: rootDir "crash" and file a.log give the entry name
                        // "crash/a.log", so each source gets its own folder in the zip.
                        archive.addFile(f, rootPath + f.getName());
                    }
                }
            }
        }
    }

}
