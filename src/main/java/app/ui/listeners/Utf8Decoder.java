/*
 * Turns bytes into a String using the charset held in TextEncoding.CHARSET, and returns null for
 * null input instead of throwing.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;

import java.nio.charset.Charset;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class Utf8Decoder {
    public static String decodeUtf8(byte[] data) {
        Charset charset = TextEncoding.CHARSET;
        return (data == null) ? null : new String(data, charset);
    }
}
