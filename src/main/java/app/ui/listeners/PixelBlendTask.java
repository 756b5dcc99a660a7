/*
 * Rewrites a rectangle of an int ARGB pixel array in place. Each pixel gets an alpha from
 * ArgbColor.brightness of its old value, inverted or not, and the fixed RGB in color. blend splits
 * the rectangle's columns into one strip per available processor and runs the strips through
 * invokeAll on the executor. It returns once all strips finish, and because the strips cover
 * separate columns no two of them write the same element.
 */
package app.ui.listeners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

// 像素值混合任务
public final class PixelBlendTask implements Callable {
    /**
     * Read once when the class loads.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private final int[] pixels;
    private final int startIndex;
    private final int rowIndex;
    private final int columnCount;
    private final int rowCount;
    private final int rowStride;
    private final int srcWidth;
    private final int color;
    private final boolean invertAlpha;

    private PixelBlendTask(int[] pixels, int startIndex, int cs, int rc, int bw, int sw,
                           int color, boolean invertAlpha) {
        this.pixels = pixels;
        this.startIndex = startIndex;
        // rowIndex is always 0, so call starts at startIndex itself.
        rowIndex = 0;
        columnCount = cs;
        rowCount = rc;
        rowStride = bw;
        srcWidth = sw;
        this.color = color;
        this.invertAlpha = invertAlpha;
    }

    // 遍历像素值执行混合
    @Override
    public final Object call() {
        final int[] pixels = this.pixels;
        final int rs = rowStride;
        int off = (rowIndex * rs) + startIndex;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                final int i = off + col;

                if (invertAlpha) {
                    // Only the low 8 bits of the inverted brightness are kept as alpha; for
                    // example, brightness 0x40 gives alpha 0xbf, and color supplies the RGB.
                    pixels[i] = ~(ArgbColor.brightness(pixels[i]) << 24) & 0xff000000 | color;
                } else {
                    // For example, brightness 0x40 with color 0xffffff gives 0x40ffffff.
                    pixels[i] = (ArgbColor.brightness(pixels[i]) << 24) | color;
                }
            }

            off += rs;
        }

        return null;
    }

    // 将数据按列等分后并行执行混合
    public static void blend(ExecutorService executor, int[] pixels, int index_a,
                             int cw, int rh, int bw, int sw, int color, boolean invertAlpha)
            throws InterruptedException {

        Collection<Callable<Object>> tasks = new ArrayList<>(cpuCount);
        int count = cpuCount - 1;
        // Each strip is cw divided by the processor count, rounded down, and the last strip takes
        // the remainder. For example, cw 10 on 4 processors gives three strips of width 2 at
        // offsets 0, 2 and 4, and a last strip of width 4 at offset 6.
        int wp = cw / (cpuCount);

        int index_b = index_a;
        int width;

        for (int i = 0; i < count; i++) {
            PixelBlendTask task = new PixelBlendTask(
                    pixels, index_b, wp, rh, bw, sw, color, invertAlpha);
            tasks.add(task);
            index_b += wp;
        }

        width = index_a + cw - index_b;
        tasks.add(new PixelBlendTask(pixels, index_b, width,
                rh, bw, sw, color, invertAlpha));
        // invokeAll blocks until every strip is done; an exception inside a strip stays in its
        // Future and is not rethrown here.
        executor.invokeAll(tasks);
    }
}
