/*
 * Wires android:onClick from the layout to the context. The value "onClick" uses the context
 * itself when it is a click listener. Any other value looks up a method with that name taking a
 * View on the context's class, and calls it reflectively on click. When no method matches, the
 * view is left untouched.
 */
package app.ui.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

public final class OnClickAttributeHandler implements ViewAttributeHandler {

    @Override
    public final void applyAttributes(Context context, View view, AttributeSet attrs) {
        final String value = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "onClick");
        if (value == null) {
            return;
        }
        if ("onClick".equals(value) && context instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) context);
            return;
        }

        final Method method = ReflectUtils.findMethod(context.getClass(), value, View.class);
        if (null != method) {
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            view.setOnClickListener(new ReflectiveClickListener(context, method));
        }
    }
}
