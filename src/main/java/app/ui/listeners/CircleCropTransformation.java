/*
 * Glide bitmap transformation that crops the centred square of an image and draws it as a circle.
 * The two-argument constructor adds a white stroke ring three density pixels wide. The
 * one-argument constructor leaves the paint null and the width zero, so only the plain circle is
 * drawn.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 实现圆形图片效果，进一步适配，裁剪
 */
public final class CircleCropTransformation extends BitmapTransformation {
    private Paint borderPaint;
    private float borderWidth;

    /**
     * The byte argument is never read; it only selects this constructor, which adds the border.
     */
    public CircleCropTransformation(Context context, byte i) {
        super(context);
        // Border width in pixels is three times the screen density, e.g. 9 at a density of 3.
        borderWidth = Resources.getSystem().getDisplayMetrics().density * 3;
        AppLogger.logDebug("test_width", "mBorderWidth = " + borderWidth);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = null;
        AppLogger.logDebug("test_bitmap", "outWidth = " + outWidth + "  outHeight = " + outHeight);

        if (toTransform != null) {
            // The square side shrinks by half the border width. For a 300x200 image with border 9
            // this gives (int)(200 - 4.5) = 195, then x = 52 and y = 2 centre the crop.
            int size = (int) (Math.min(toTransform.getWidth(), toTransform.getHeight()) - (borderWidth / 2));
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            AppLogger.logDebug("test_bitmap", "size = " + size);
            // Reuses a pooled bitmap of the exact size when one is available, otherwise allocates
            // a new one.
            result = pool.get(size, size, Bitmap.Config.ARGB_8888);

            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);

            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2.0f;
            float borderRadius = r - borderWidth / 2;
            // The radius is inset by half the stroke width, so the stroke, which is centred on
            // that radius, ends at the bitmap edge.
            canvas.drawCircle(r, r, r - borderWidth / 2, paint);

            if (borderPaint != null) {
                AppLogger.logDebug("test_bitmap", "mBorderWidth = " + borderWidth + "     borderRadius = " + borderRadius);
                canvas.drawCircle(r, r, borderRadius, borderPaint);
            }
        }

        return result;
    }

    @Override
    public final String getId() {
        // The class name serves as the id, so bordered and plain instances share one cache key.
        return getClass().getName();
    }
}
