package app.ui.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Called once for each view the inflater creates, after construction and before it is added to a
 * parent.
 */
public interface ViewAttributeHandler {

    /**
     * @param context    User maintained context, which may be a
     *                   {@link android.content.ContextWrapper} wrapping the original itself
     * @param view       The view
     * @param attributes The view attributes
     */
    void applyAttributes(Context context, View view, AttributeSet attributes);

}
