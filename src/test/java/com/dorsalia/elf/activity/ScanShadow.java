package com.dorsalia.elf.activity;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's media scanner for the tests: every file is scanned at once and the caller told. */
@Implements(MediaScannerConnection.class)
public class ScanShadow {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            if (callback != null) {
                callback.onScanCompleted(path, Uri.parse("content://media/external/images/media/1"));
            }
        }
    }
}
