package app.ui.listeners;

/** Names the entries of a theme archive: bytes as URL-safe Base64 without padding or line breaks. */
public final class InternalUtils {

    private InternalUtils() {
    }

    public static String encode(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }
}
