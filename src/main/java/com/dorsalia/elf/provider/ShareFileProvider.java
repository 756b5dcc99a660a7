/*
 * A content provider exposing files inside CacheDirProvider.getDir() under content URIs so they
 * can be shared. getUriForFile maps a file to a URI by its path relative to that directory, and
 * getFileForUri maps back, accepting only a file whose canonical path lies inside the directory
 * and that FileUtils.isValidFile accepts. query reports the name and size of the resolved file and
 * openFile opens it read-only. getShareFile chooses a target file in the directory for new
 * content. attachInfo requires grantUriPermissions; insert, update and delete throw.
 */
package com.dorsalia.elf.provider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.dorsalia.instrument.exception.ResourceNotFoundException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.ui.listeners.CacheDirProvider;
import app.ui.listeners.FileUtils;
import app.ui.listeners.BitmapRecycler;
import app.ui.listeners.AppConfig;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ShareFileProvider extends ContentProvider {
    public static final String AUTHORITY = String.format("%s.provider.SHARE_FILE", AppConfig.packageName);

    public static final Uri CONTENT_URI = Uri.parse(new StringBuilder().append("content://").append(AUTHORITY).append("/").toString());

    private final static String[] PROJECTION = {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
    };

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final void attachInfo(final Context context, final ProviderInfo info) {
        super.attachInfo(context, info);

        // A provider declared without grantUriPermissions fails to attach.
        if ((!info.grantUriPermissions))
            throw new SecurityException("Provider must grant uri permissions");

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null)
            projection = PROJECTION;

        // Resolved before any column is built, so an unknown or out-of-directory URI throws
        // instead of returning an empty cursor.
        File file = getFileForUri(uri);
        if (file == null) throw new ResourceNotFoundException("resource not found: " + uri);
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;

        for (String name : projection) {
            // Null and unrecognised names are skipped without advancing i; the arrays are trimmed
            // to i entries below.
            if (name != null) switch (name) {
                case OpenableColumns.DISPLAY_NAME:
                    columns[i] = OpenableColumns.DISPLAY_NAME;
                    values[i++] = file.getName();
                    break;

                case OpenableColumns.SIZE:
                    columns[i] = OpenableColumns.SIZE;
                    values[i++] = file.length();
                    break;
            }
        }
        String[] cols = new String[i];
        System.arraycopy(columns, 0, cols, 0, i);
        Object[] vals = new Object[i];
        System.arraycopy(values, 0, vals, 0, i);

        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(vals);
        return cursor;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only "r" is accepted, so files are opened read-only.
        if (!"r".equals(mode)) throw new IllegalArgumentException("Invalid mode: " + mode);

        File file = getFileForUri(uri);
        if (file == null) throw new FileNotFoundException("resource not found: " + uri);

        int mod;
        if ("r".equals(mode)) {
            mod = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            mod = ParcelFileDescriptor.MODE_CREATE |
                    ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if ("wa".equals(mode)) {
            mod = ParcelFileDescriptor.MODE_WRITE_ONLY |
                    ParcelFileDescriptor.MODE_APPEND | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rw".equals(mode)) {
            mod = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        } else if ("rwt".equals(mode)) {
            mod = ParcelFileDescriptor.MODE_READ_WRITE |
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }

        return ParcelFileDescriptor.open(file, mod);
    }

    @Override
    public String getType(Uri uri) {
        String type = (uri == null) ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new com.dorsalia.instrument.exception.UnsupportedOperationException("Unsupported Operation [insert]: can not insert file");
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        throw new com.dorsalia.instrument.exception.UnsupportedOperationException("Unsupported Operation [insert]: can not insert file");
    }


    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        throw new com.dorsalia.instrument.exception.UnsupportedOperationException("Unsupported Operation [insert]: can not insert file");
    }

    private static File getFileForUri(final Uri uri) {
        File result = null;
        if (uri != null) {
            // Example: path " /img/a.png" is trimmed to "/img/a.png", its leading separator is
            // dropped, and it resolves to dir/img/a.png.
            String filename = uri.getPath();
            if (filename != null) filename = filename.trim();
            if ((filename != null) && (filename.startsWith(File.separator))) {
                filename = filename.substring(1);
                if (filename != null) filename = filename.trim();
            }
            // Empty names and names ending in a separator are rejected, so a bare directory path
            // never resolves.
            if ((filename != null) && (filename.length() > 0) && (!filename.endsWith(File.separator))) {
                File dir = CacheDirProvider.getDir();
                if (dir != null) {
                    File file = new File(dir, filename);
                    // Both checks run on the joined path; a name such as "../x" canonicalises
                    // outside the directory and yields null.
                    if (isInsideDir(dir, file) && FileUtils.isValidFile(file)) result = file;
                }
            }
        }

        return result;
    }

    /**
     * The prefix gets a trailing separator so a sibling like "/cache2/f" does not match base
     * "/cache", and the directory itself is not counted as inside; an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(final File dir, final File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a file in the share directory when it does not exist yet or
     * BitmapRecycler.isReusable accepts it; otherwise, or when there is no directory, it returns
     * null. No file is created here.
     */
    public static File getShareFile(String name) {
        File result = null;

        File dir = CacheDirProvider.getDir();
        if (dir != null) {
            File file = new File(dir, name);
            if ((!file.exists()) || (BitmapRecycler.isReusable(file))) {
                result = file;
            }
        }
        return result;
    }

    public static Uri getUriForFile(final File file) {
        Uri result = null;
        if (FileUtils.isValidFile(file)) {
            File dir = CacheDirProvider.getDir();
            if (dir != null) {
                try {
                    String path = file.getCanonicalPath();
                    String base = dir.getCanonicalPath();
                    if (isInsideDir(dir, file)) {

                        String item = path.substring(base.length() + 1);
                        if (item.contains(File.separator)) {
                            String[] items = item.split(File.separator);
                            if ((items != null) && (items.length > 0)) {
                                Uri.Builder b = CONTENT_URI.buildUpon();
                                // appendPath encodes each name as a single path segment.
                                for (String i : items) b.appendPath(i);
                                result = b.build();
                            }
                        } else {
                            result = CONTENT_URI.buildUpon().appendPath(item).build();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // Null when the file fails isValidFile, there is no directory, the file lies outside it,
        // or any step threw.
        return result;
    }

}
