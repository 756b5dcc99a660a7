/*
 * Builds a two-toned copy of a bitmap and posts it to a Poster. run takes the bitmap from the
 * BitmapResource and scales it down when it is wider than maxWidth. It then copies the pixels into
 * an int array, hands the right and left halves to PixelBlendTask.blend on the shared executor,
 * and builds a new ARGB_8888 bitmap from the array. Every path through run ends in exactly one
 * deliver call, and a missing input or any failure delivers null.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;

public final class BitmapSplitTask implements Runnable
{
    private final ExecutorService executor;
    private final BitmapResource  source;
    private final int                tintColor;
    private final Poster    callback;
    private final int               maxWidth;
        
    public BitmapSplitTask(ExecutorService executor, BitmapResource source, int maxWidth, Poster callback)
    {
        this.executor = executor;
        this.source = source;
        // Fixed at -1, so the right half is blended with 0xFFFFFF and the left half with its
        // complement, 0x000000.
        this.tintColor = -1;
        this.maxWidth = maxWidth;
        this.callback = callback;
    }
    
    @Override
    public final void run()
    {
        if( source == null )
        {
            deliver(null);
        }
        else
        {
            Bitmap bitmap = source.getBitmap();
            
            if( bitmap == null )
            {
                deliver(null);
            }
            else
            {
                boolean recycleSrc = false;
                
                try
                {                                                                                 
                    final int max = this.maxWidth;
                    final int w = bitmap.getWidth();
                    final int h = bitmap.getHeight();
                    
                    // Scales only when maxWidth is positive and exceeded, keeping the aspect ratio
                    // in integer math: 1000×600 with maxWidth 500 becomes 500×300. If scaling
                    // throws, the original bitmap is used and recycleSrc stays false.
                    if( max > 0 && w > max )
                    {
                        int nw = max;
                        int nh = (h * max) / w;
                        bitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
                        recycleSrc = true;
                    }
                    
                }
                catch( Throwable ignored )
                {}
                
                Bitmap temp = null;
                
                try
                {
                    final int w = bitmap.getWidth();
                    final int h = bitmap.getHeight();
                    final int wh = w * h;
                    
                    final int[] pixels = new int[wh];
                    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

                    // right half gets the color, left half its complement
                    final int half = w >> 1;
                    PixelBlendTask.blend(executor, pixels, half, w - half, h, w, h, tintColor & 0xFFFFFF, false);
                    PixelBlendTask.blend(executor, pixels, 0, half, h, w, h, ~tintColor & 0xFFFFFF, true);
                                                            
                    temp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
                }
                catch( Throwable ignored )
                {
                    temp = null;
                }
                
                // By this point bitmap refers to the scaled copy, so only that copy is recycled,
                // after its pixels have been read; the bitmap returned by source is left alone.
                if( recycleSrc )
                {
                    IoUtils.recycle(bitmap);
                }
                
                deliver(temp);
            }
        }
    }

    private void deliver(Bitmap bitmap)
    {
        // obj1 carries the finished bitmap, or null for every failure path.
        Event e = Event.obtain(33554484);
        e.obj1 = bitmap;
        callback.post(e);
    }
}
