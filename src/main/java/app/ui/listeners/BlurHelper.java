package app.ui.listeners;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap: scaled down so the radius stays small, then box-blurred three times.
 */
final class BlurHelper {

    private static final int MAX_RADIUS = 25;

    /**
     * Returns the blurred copy, or null when there is nothing to blur or the blur fails.
     */
    Bitmap blur(Bitmap source, float radius) {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        try {
            int scale = Math.max(1, (int) Math.ceil(radius / MAX_RADIUS));
            int width = Math.max(1, source.getWidth() / scale);
            int height = Math.max(1, source.getHeight() / scale);
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            int r = Math.max(1, Math.round(radius / scale));
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, r);
                boxBlur(buffer, pixels, height, width, r);
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Blurs each row of in and writes it transposed into out, so two calls blur both directions.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r) {
        int div = r * 2 + 1;
        for (int y = 0; y < height; y++) {
            int a = 0, red = 0, green = 0, blue = 0;
            int row = y * width;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(width - 1, Math.max(0, i))];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int p1 = in[row + Math.min(width - 1, x + r + 1)];
                int p0 = in[row + Math.max(0, x - r)];
                a += (p1 >>> 24) - (p0 >>> 24);
                red += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
                green += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
                blue += (p1 & 0xff) - (p0 & 0xff);
            }
        }
    }
}
