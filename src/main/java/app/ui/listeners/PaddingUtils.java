/*
 * Converts 12 dp to rounded pixels: density 2.625 gives 31.5 + 0.5, which is 32.
 */
package app.ui.listeners;

import android.content.Context;

public final class PaddingUtils
{
    public static int getPaddingPx(Context context)
    {
        return (int)(context.getResources().getDisplayMetrics().density * 12.0f + 0.5f);
    }
}
