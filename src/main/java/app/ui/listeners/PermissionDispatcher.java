package app.ui.listeners;

import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.dorsalia.elf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission steps of the picker presenter's callers: check (and request what is missing),
 * read the system's answer, and hand it on.
 */
public final class PermissionDispatcher {
    /** The request code of the permission requests made here. */
    public static final int REQUEST_CODE = 2001;

    private PermissionDispatcher() {
    }

    /**
     * @return GRANTED when every permission is held; otherwise requests the missing ones and
     * returns WAIT
     */
    public static PermissionState check(PermissionChecker checker, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checker.isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return PermissionState.GRANTED;
        }
        checker.request(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return PermissionState.WAIT;
    }

    /**
     * @return the state of an answer to a request made by check, or null for another request code
     */
    public static PermissionState parseResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return PermissionState.DENIED;
            }
        }
        return grantResults.length > 0 ? PermissionState.GRANTED : PermissionState.DENIED;
    }

    /**
     * Granted: runs the waiting call. Denied: tells the callback.
     */
    public static void handleResult(Resources resources, PermissionState state, PermissionRequest request,
                                    PermissionCallback callback) {
        if (PermissionState.GRANTED.equals(state)) {
            if (request != null && request.invocation != null) {
                request.invocation.run();
            }
        } else if (PermissionState.DENIED.equals(state)) {
            callback.onImagePickFailed(resources.getString(R.string.permission_denied));
        }
    }
}
