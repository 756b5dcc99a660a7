/*
 * A read-only content provider serving app assets and raw resources through URIs whose first path
 * segment is "assets" or "raw". openFile streams the resource through a pipe, with a
 * StreamCopyTask filling the write end on the executor set up in attachInfo; query reports the
 * display name and the size, taking the size from an AssetFileDescriptor opened by openAssetFd.
 * attachInfo rejects an exported provider or one that does not grant URI permissions, and stores
 * the AssetManager, Resources and executor the open paths depend on. insert, update and delete
 * throw.
 */
package com.dorsalia.elf.provider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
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
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.ui.listeners.StreamCopyTask;
import app.ui.listeners.IoUtils;
import app.ui.listeners.AppConfig;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ResourcesFileProvider extends ContentProvider {
    public static final String AUTHORITY = String.format("%s.files.RESOURCES", AppConfig.packageName);

    public static final Uri CONTENT_URI = Uri.parse(new StringBuilder().append("content://").append(AUTHORITY).append("/").toString());

    /**
     * Used by query when the caller passes a null projection.
     */
    private final static String[] DEFAULT_PROJECTION = {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
    };

    private AssetManager assetManager;

    private Resources resources;

    private ExecutorService executor;

    @Override
    public final boolean onCreate() {
        return true;
    }


    @Override
    public final void attachInfo(final Context context, final ProviderInfo info) {
        super.attachInfo(context, info);

        // Runs after super.attachInfo; either SecurityException aborts attaching, so the fields
        // below stay unset.
        if (info.exported)
            throw new SecurityException("Provider must not be exported");

        if (!info.grantUriPermissions)
            throw new SecurityException("Provider must grant uri permissions");

        this.assetManager = context.getAssets();

        this.resources = context.getResources();

        // Looked up by this custom service name; pipeStream submits every copy job to it.
        this.executor = (ExecutorService) context.getSystemService("app_executor_service");
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }

        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;

        // Unrecognised column names are skipped and do not advance i, so columns and values stay
        // aligned.
        for (String name : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(name)) {
                columns[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = uri.getLastPathSegment();
            } else if (OpenableColumns.SIZE.equals(name)) {
                columns[i] = OpenableColumns.SIZE;
                AssetFileDescriptor fd = null;
                try {
                    // A missing resource is swallowed here and becomes the
                    // ResourceNotFoundException below; the descriptor is only needed for its
                    // length and is closed in finally.
                    fd = openAssetFd(uri);
                } catch (FileNotFoundException e) {}
                try {
                    if (fd == null) {
                        throw new ResourceNotFoundException("resource not found: " + uri);
                    }
                    values[i++] = fd.getLength();
                } finally {
                    IoUtils.closeQuietly(fd);
                }
            }
        }

        // Trims both arrays to the i recognised columns, e.g. projection {"_display_name", "foo"}
        // gives a one-column, one-row cursor.
        String[] cols = new String[i];
        System.arraycopy(columns, 0, cols, 0, i);
        Object[] vals = new Object[i];
        System.arraycopy(values, 0, vals, 0, i);

        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(vals);
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        // The MIME type comes from the extension in the URI string, e.g. ".../assets/img/a.png"
        // gives image/png; no extension or an unknown one falls back to application/octet-stream.
        String type = (uri == null) ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public final AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The pipe has no fixed size, so the length is declared unknown from offset 0.
        return new AssetFileDescriptor(openFile(uri, mode), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only "r" is accepted; any write mode is refused before anything is opened.
        if (!"r".equals(mode)) {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }
        ParcelFileDescriptor pfd = openParcelFile(uri);
        // openParcelFile returns null for an unsupported root, a too-short path, a zero raw id or
        // a failed pipe, and each of these surfaces as FileNotFoundException.
        if (pfd == null) throw new FileNotFoundException("resource not found: " + uri);

        return pfd;
    }

    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        throw new com.dorsalia.instrument.exception.UnsupportedOperationException(
                "Unsupported Operation [insert]: can not insert a file into assets");
    }

    @Override
    public final int update(final Uri uri, final ContentValues values,
                            final String selection, final String[] selectionArgs) {
        throw new com.dorsalia.instrument.exception.UnsupportedOperationException(
                "Unsupported Operation [update]: can not update a assets file");
    }

    @Override
    public final int delete(final Uri uri, final String selection,
                            final String[] selectionArgs) {
        throw new com.dorsalia.instrument.exception.UnsupportedOperationException(
                "Unsupported Operation [delete]: can not delete a assets file");
    }

    private ParcelFileDescriptor openParcelFile(final Uri uri) throws FileNotFoundException {
        ParcelFileDescriptor descriptor = null;
        if (uri != null) {
            List<String> paths = uri.getPathSegments();
            // At least two segments are needed: the root and a name.
            if ((paths != null) && (paths.size() >= 2)) {

                String root = paths.get(0);
                if (isSupportedRoot(root)) {
                    switch (root) {
                        case "assets":
                            int size = paths.size();
                            StringBuilder path = new StringBuilder();
                            for (int i = 1; i < size; i++) {
                                path.append(File.separatorChar).append(paths.get(i));
                            }
                            if (path.length() > 0) {
                                try {
                                    InputStream stream = assetManager.open(path.substring(1));
                                    descriptor = pipeStream(stream);
                                } catch (FileNotFoundException e) {
                                    // A missing asset is rethrown, while other IOExceptions leave
                                    // the descriptor null.
                                    throw e;
                                } catch (IOException e) {
                                } finally {
                                    path.setLength(0);
                                }
                            }
                            break;

                        case "raw":
                            int rawId = parseRawId(uri);
                            if (rawId != 0)
                                descriptor = pipeStream(this.resources.openRawResource(rawId));

                            break;

                        default:
                            break;
                    }
                }

            }
        }

        return descriptor;
    }

    /**
     * createPipe returns {read end, write end}; the write end is wrapped so that closing the
     * stream also closes its descriptor, the copy runs on the executor, and the read end is
     * returned without waiting for it.
     */
    private ParcelFileDescriptor pipeStream(InputStream stream) {
        ParcelFileDescriptor[] descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.createPipe();
            this.executor.execute(new StreamCopyTask(stream, new ParcelFileDescriptor.AutoCloseOutputStream(descriptor[1])));
        } catch (IOException ignored) {}
        // Null when createPipe threw.
        return (descriptor != null) && (descriptor.length > 0) ? descriptor[0] : null;
    }

    /**
     * Resolves the same "assets" and "raw" URIs as openParcelFile but returns a seekable
     * descriptor with a length, which query needs for SIZE.
     */
    private AssetFileDescriptor openAssetFd(final Uri uri) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = null;


        if (uri != null) {
            List<String> paths = uri.getPathSegments();
            if ((paths != null) && (paths.size() >= 2)) {

                String root = paths.get(0);
                if (isSupportedRoot(root)) {
                    switch (root) {
                        case "assets":
                            int size = paths.size();
                            StringBuilder path = new StringBuilder();
                            for (int i = 1; i < size; i++) {
                                path.append(File.separatorChar).append(paths.get(i));
                            }
                            if (path.length() > 0) {
                                try {
                                    String name = path.substring(1);
                                    assetFileDescriptor = this.assetManager.openFd(name);
                                } catch (FileNotFoundException e) {
                                    throw e;
                                } catch (IOException e) {
                                } finally {
                                    path.setLength(0);
                                }
                            }
                            break;

                        case "raw":
                            int resId = parseRawId(uri);
                            if (resId != 0) {
                                assetFileDescriptor = this.resources.openRawResourceFd(resId);
                            }
                            break;
                        default:

                            break;
                    }
                }
            }
        }
        return assetFileDescriptor;
    }

    private static int parseRawId(final Uri uri) {
        String lastSegment = uri.getLastPathSegment();
        // Zero, used by callers as "no resource", only when there is no last segment.
        return lastSegment == null ? 0 : Integer.parseInt(lastSegment);
    }

    private static boolean isSupportedRoot(final String root) {
        // Any other root is ignored by both open paths, which then return null.
        return "assets".equals(root) || "raw".equals(root);
    }
}
