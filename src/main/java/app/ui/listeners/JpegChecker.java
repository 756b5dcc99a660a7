package app.ui.listeners;

import java.io.IOException;
import java.io.InputStream;

/** Tells a JPEG (FF D8 FF) or a WebP ("RIFF" .... "WEBP") from the first bytes of a stream, and closes it. */
public final class JpegChecker {

    private JpegChecker() {
    }

    public static boolean isJpeg(InputStream in) {
        byte[] head = read(in, 3);
        return head != null && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF;
    }

    public static boolean isWebp(InputStream in) {
        byte[] head = read(in, 12);
        return head != null && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P';
    }

    private static byte[] read(InputStream in, int count) {
        try {
            byte[] head = new byte[count];
            int read = 0;
            while (read < count) {
                int n = in.read(head, read, count - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return head;
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
