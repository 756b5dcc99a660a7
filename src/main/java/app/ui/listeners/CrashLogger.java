/*
 * Writes crash reports to timestamped files in a "crashes" subdirectory of the cache directory.
 * writeCrashLog creates the file and writes build data, the crash time and the thread. It then
 * writes a list of device system properties, two blank lines and the stack trace. It returns the
 * file, or null when the file cannot be created or an IOException occurs. AnalyticsInitializer
 * sets the stored Application once.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class CrashLogger {
    /**
     * Only the first call to setApplication stores a value; later calls are ignored.
     */
    private static Application application;

    static synchronized void setApplication(Application application) {
        if (CrashLogger.application  == null) {
            CrashLogger.application  = application;
        }
    }

    /**
     * Returns null when the crash directory is unavailable, when a file with the same name already
     * exists, or when creation throws.
     */
    private static File createCrashFile() {
        File cacheDir = CacheDirProvider.getCacheDir();
        File crashDir = CacheDirProvider.getSubDir(cacheDir, "crashes");
        if (crashDir != null) {
            String fileName = TimeUtils.timestampName() + ".log";
            File file = new File(crashDir, fileName);
            try {
                // createNewFile returns false for an existing file, which also falls through to
                // null.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (Throwable e) {
                if (AppConfig.debugMode) {
                    AppLogger.logDebug(AppConfig.loggerTag, "createCrashFile: ", file, e);
                }
            }
        }
        return null;
    }

    static File writeCrashLog(Thread thread, Throwable throwable) {
        File crashFile = createCrashFile();
        if (crashFile != null) {
            PrintWriter writer = null;
            try {
                // Auto-flush is on, so each println is flushed to the file as it is written.
                writer = new PrintWriter(new FileWriter(crashFile), true);
                CrashInfoWriter crashWriter = new CrashInfoWriter(writer);
                crashWriter.write("build.package_name", AppConfig.packageName);
                crashWriter.write("build.version.code", AppConfig.versionCode);
                crashWriter.write("build.version.name", AppConfig.versionName);
                crashWriter.write("build.timestamp", AppConfig.buildTime);
                crashWriter.write("crash.timestamp", TimeUtils.now());
                // Records the thread that threw, which need not be the main thread.
                crashWriter.write("crash.thread.id", thread.getId());
                crashWriter.write("crash.thread.name", thread.getName());
                // system properties of the device
                crashWriter.writeProperty("ro.product.board");
                crashWriter.writeProperty("ro.bootloader");
                crashWriter.writeProperty("ro.product.brand");
                crashWriter.writeProperty("ro.product.cpu.abi");
                crashWriter.writeProperty("ro.product.cpu.abi2");
                crashWriter.writeProperty("ro.product.device");
                crashWriter.writeProperty("ro.build.display.id");
                crashWriter.writeProperty("ro.build.fingerprint");
                crashWriter.writeProperty("ro.hardware");
                crashWriter.writeProperty("ro.build.host");
                crashWriter.writeProperty("ro.build.id");
                crashWriter.writeProperty("ro.product.manufacturer");
                crashWriter.writeProperty("ro.product.model");
                crashWriter.writeProperty("ro.product.name");
                crashWriter.writeProperty("gsm.version.baseband");
                crashWriter.writeProperty("ro.build.tags");
                crashWriter.writeProperty("ro.build.type");
                crashWriter.writeProperty("ro.build.user");
                crashWriter.writeProperty("ro.build.version.codename");
                crashWriter.writeProperty("ro.build.version.incremental");
                crashWriter.writeProperty("ro.build.version.release");
                crashWriter.writeProperty("ro.build.version.sdk");
                // Two blank lines separate the header fields from the stack trace.
                writer.println();
                writer.println();
                StackTraceWriter.write(throwable, writer);
            } catch (IOException e) {
                if (AppConfig.debugMode) {
                    AppLogger.logDebug(AppConfig.loggerTag, "writeException: ", e);
                }
                crashFile = null;
            } finally {
                // Runs on success and on failure; writer is still null here if the FileWriter
                // could not be opened.
                IoUtils.flush(writer);
                IoUtils.close(writer);
            }
        }
        return crashFile;
    }

}
