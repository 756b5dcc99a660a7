/*
 * Glide bitmap transformation that crops an image to its centred square and redraws it with a
 * two-pixel stroke border in the colour given to the constructor. The square side is the smaller
 * dimension, so unlike CircleCropTransformation nothing is trimmed to make room for the border.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public final class SquareBorderTransformation extends BitmapTransformation {

    private Paint borderPaint = new Paint();

    public SquareBorderTransformation(Context context, int color) {
        super(context);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in pixels and is not scaled by screen density.
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = null;

        if (toTransform != null) {
            // For a 300x200 image, size is 200 and the crop starts at x = 50, y = 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            AppLogger.logDebug("test_bitmap", "size = " + size);
            result = pool.get(size, size, Bitmap.Config.ARGB_8888);

            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);

            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);

            canvas.drawRect(0, 0, size, size, paint);

            if (borderPaint != null) {
                // The stroke is centred on the bitmap edges, so about half its width falls outside
                // the bitmap and only about one pixel shows.
                canvas.drawRect(0, 0, size, size, borderPaint);
            }
        }

        return result;
    }

    @Override
    public final String getId() {
        return getClass().getName();
    }
}
