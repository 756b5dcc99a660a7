/*
 * Turns the custom underline layout attribute into the underline flag of a TextView's paint; views
 * that are not TextViews are skipped.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.content.R;

public final class TextViewAttributeHandler implements ViewAttributeHandler {

    @Override
    public final void applyAttributes(Context context, View view, AttributeSet attrs) {
        if (!(view instanceof TextView)) {
            return;
        }

        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.TextView);
            if (a != null) {
                final TextView textView = (TextView) view;
                final TextPaint paint = textView.getPaint();
                // Only an explicit value changes the paint, so the existing underline flag is kept
                // when the attribute is absent.
                if (a.hasValue(R.styleable.TextView_underline)) {
                    final boolean underline = a.getBoolean(R.styleable.TextView_underline, paint.isUnderlineText());
                    paint.setUnderlineText(underline);
                }
            }
        } finally {
            IoUtils.close(a);
        }
    }

}
