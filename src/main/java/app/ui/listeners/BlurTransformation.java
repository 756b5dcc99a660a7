/*
 * A bitmap transformation that blurs the source bitmap with BlurHelper at a fixed radius of 120.
 * When the blur yields null, it returns the fallback bitmap instead.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;


/**
 * 模糊变换，模糊失败时返回备用图
 */
public final class BlurTransformation extends BitmapTransformation {
    private final float radius = 120f;
    private final Bitmap fallback;
    private final String key;

    public BlurTransformation(Context context, String key, Bitmap fallback) {
        super(context);
        this.fallback = fallback;
        this.key = key;
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        BlurHelper blurHelper = new BlurHelper();
        final Bitmap blur = blurHelper.blur(toTransform, radius);
        return blur == null ? fallback : blur;
    }

    @Override
    public final String getId() {
        // The id is the caller's key plus a suffix, which keeps this transformation's result apart
        // from other results cached under the same key.
        return key + "@blur";
    }
}
