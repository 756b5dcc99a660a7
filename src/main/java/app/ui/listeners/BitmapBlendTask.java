/*
 * Builds one ARGB bitmap from two BitmapResource images and posts it to the listener in an event
 * that also carries both sources. A null source, a null bitmap or any error puts a null bitmap in
 * the event instead. Both images are scaled to the larger width and the larger height, and
 * PixelBlendTask.blend rewrites each pixel array on the executor. The result then takes A's pixels
 * and B's pixels in a checkerboard pattern.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

// 图像像素值混合任务
public final class BitmapBlendTask implements Runnable {
    private final BitmapResource sourceA;
    private final BitmapResource sourceB;
    private final int mask;
    private final ExecutorService executor;
    private final Poster listener;

    public BitmapBlendTask(ExecutorService executor, BitmapResource res1, BitmapResource res2, Poster listener) {
        this.executor = executor;
        sourceA = res1;
        sourceB = res2;
        // With all bits set, ~mask & 0xffffff is 0 and mask & 0xffffff is 0xffffff, so A is given
        // RGB 0x000000 and B is given RGB 0xffffff.
        mask = 0xffffffff;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (sourceA == null || sourceB == null) {
            notifyBlendResult(null);
            return;
        }

        final Bitmap bitmapA = sourceA.getBitmap();
        final Bitmap bitmapB = sourceB.getBitmap();

        if (bitmapA == null || bitmapB == null) {
            notifyBlendResult(null);
            return;
        }

        // The target size takes the larger value of each dimension: for example, 100x50 and 80x60
        // give 100x60, so an image can be stretched by different amounts in each direction.
        final int width = Math.max(bitmapA.getWidth(), bitmapB.getWidth());
        final int height = Math.max(bitmapA.getHeight(), bitmapB.getHeight());
        Bitmap blend;

        try {
            // 获取 A、B 图像像素
            BitmapPixels pixelsA = new BitmapPixels(Bitmap.createScaledBitmap(bitmapA, width, height, true));
            BitmapPixels pixelsB = new BitmapPixels(Bitmap.createScaledBitmap(bitmapB, width, height, true));

            // A gets an inverted alpha taken from ArgbColor.brightness, while B below gets the
            // plain value. blend can throw InterruptedException, which the Throwable catch
            // handles.
            PixelBlendTask.blend(executor, pixelsA.pixels,
                    0, pixelsA.width, pixelsA.height, pixelsA.width, pixelsA.height,
                    ~mask & 0xffffff, true);

            PixelBlendTask.blend(executor, pixelsB.pixels,
                    0, pixelsB.width, pixelsB.height, pixelsB.width, pixelsB.height,
                    mask & 0xffffff, false);

            int bw = pixelsA.width;
            int bh = pixelsA.height;
            // rowFlip is 1 for an even width and 0 for an odd width. With width 4, row 0 takes B
            // at indices 1 and 3, and row 1 flips parity so it takes B at 4 and 6. With width 3
            // the index parity already alternates between rows, so no flip is needed.
            int rowFlip = (bw % 2) ^ 1;
            int index = 0;
            int parity = 0;

            // 按棋盘格交错取用 B 图像的像素
            for (int i = 0; i < bh; i++) {
                for (int j = 0; j < bw; j++) {
                    if (((index % 2) ^ parity) == 1) {
                        // Writes into A's array in place, so that array ends up holding the merged
                        // image.
                        pixelsA.pixels[index] = pixelsB.pixels[index];
                    }

                    index++;
                }

                parity ^= rowFlip & 1;
            }

            blend = Bitmap.createBitmap(pixelsA.pixels, pixelsA.width, pixelsA.height, Bitmap.Config.ARGB_8888);
        } catch (Throwable throwable) {
            if (AppConfig.debugMode) {
                AppLogger.logDebug("test_image", throwable);
            }

            blend = null;
        }

        notifyBlendResult(blend);
    }

    /**
     * The event carries both sources even when blend is null.
     */
    private void notifyBlendResult(Bitmap blend) {
        final Event event = Event.obtain(0x2000034);
        event.obj1 = blend;
        event.obj2 = sourceA;
        event.obj3 = sourceB;
        listener.post(event);
    }
}
