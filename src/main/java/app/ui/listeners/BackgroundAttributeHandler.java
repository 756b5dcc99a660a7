/*
 * Gives a view a random background color when its layout sets the custom randomBackground
 * attribute.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.dorsalia.content.R;

public final class BackgroundAttributeHandler implements ViewAttributeHandler {

    @Override
    public final void applyAttributes(Context context, View view, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.View);
            // The default is false, so a view without the attribute keeps its background.
            if (a != null && a.getBoolean(R.styleable.View_randomBackground, false)) {
                view.setBackgroundColor(ArgbColor.random().argb);
            }
        } finally {
            IoUtils.close(a);
        }
    }
}
