/*
 * Copies a bitmap's size and pixels into one int array, with rows laid end to end at a stride of
 * width, so pixel (x, y) sits at index y * width + x.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

final class BitmapPixels
{
    final int      width;
    final int      height;
    final int[] pixels;
    
    private BitmapPixels(int w, int h)
    {
        width = w;
        height = h;
        pixels = new int[w * h];
    }
    
    BitmapPixels(Bitmap bitmap)
    {
        this(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }
}
