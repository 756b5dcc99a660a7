package app.ui.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params of BasicLayout: the size and the four margins.
 */
public class BasicLayoutParams extends ViewGroup.MarginLayoutParams {
    public BasicLayoutParams() {
        super(WRAP_CONTENT, WRAP_CONTENT);
    }

    public BasicLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public BasicLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
