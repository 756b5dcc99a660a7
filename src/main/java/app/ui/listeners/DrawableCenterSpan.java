/*
 * Image span that draws its drawable vertically centred on the line of text.
 */
package app.ui.listeners;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.style.ImageSpan;

@RequiresApi(api = 3)
public final class DrawableCenterSpan extends ImageSpan
{
    public DrawableCenterSpan(Drawable drawable)
    {
        super(drawable, 1);
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, @NonNull Paint paint)
    {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of baseline plus ascent and baseline plus descent, then subtracts
        // half the drawable's height from bounds.bottom. For y 100, ascent -40, descent 10 and
        // bottom 30, this gives 85 - 15 = 70.
        int transY = (((fm.descent + y) + y) + fm.ascent) / 2 - (drawable.getBounds().bottom / 2);
        // The save and restore pair keeps this translation from affecting later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate(x, (float)transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
