/*
 * Scales ViewPager pages by their offset from centre: the centred page is drawn at maxScale and a
 * page one full width away at minScale, linearly in between.
 */
package app.ui.listeners;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 改变ViewPager的Page缩放比
 */
public final class ScalePageTransformer implements ViewPager.PageTransformer {
    /**
     * Static, so every instance shares the minScale passed to the most recent constructor.
     */
    public static float minScale = 0.9f;
    public static float maxScale = 1.0f;

    public ScalePageTransformer(float minScale) {
        maxScale = 1.0f;
        ScalePageTransformer.minScale = minScale;
    }

    @Override
    public final void transformPage(View view, float position) {
        float scaleValue = 0.0f;

        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // Maps the offset to 1 at the centre and 0 at ±1; e.g. position -0.5 gives 0.5, so the
        // scale is 0.9 + 0.5 × 0.1 = 0.95.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (maxScale - minScale) / 1;
        scaleValue = minScale + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
    }
}
