package app.ui.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorsalia.view.R;

/**
 * Layout params of BasicFrameLayout: adds the app:layout_gravity of the child; -1 means top|left.
 */
public class FrameLayoutParams extends BasicLayoutParams {
    public int gravity = -1;

    public FrameLayoutParams() {
        super();
    }

    public FrameLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BasicFrameLayout_Layout);
        gravity = a.getInt(R.styleable.BasicFrameLayout_Layout_layout_gravity, -1);
        a.recycle();
    }

    public FrameLayoutParams(FrameLayoutParams source) {
        super((ViewGroup.MarginLayoutParams) source);
        gravity = source.gravity;
    }

    public FrameLayoutParams(BasicLayoutParams source) {
        super((ViewGroup.MarginLayoutParams) source);
    }

    public FrameLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public FrameLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
