package com.dorsalia.elf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Waits for the tools' background saves and reads back what they wrote. */
final class ToolsTestSupport {

    private ToolsTestSupport() {
    }

    /** Runs the main looper until the condition holds (at most about 15 s). */
    static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    static File[] pictures() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /** The picture in the file, or null while it is still being written. */
    static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException partial) {
            return null;
        }
    }
}
