package app.ui.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dorsalia.view.R;

/**
 * Layout params of ScaleLayout: adds the app:layout_scale of the child.
 */
public class ScaleLayoutParams extends FrameLayoutParams {
    public float scale;

    public ScaleLayoutParams() {
        super();
    }

    public ScaleLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLayout_Layout);
        scale = a.getFloat(R.styleable.ScaleLayout_Layout_layout_scale, 0f);
        a.recycle();
    }

    public ScaleLayoutParams(ScaleLayoutParams source) {
        super((FrameLayoutParams) source);
        scale = source.scale;
    }

    public ScaleLayoutParams(FrameLayoutParams source) {
        super(source);
    }

    public ScaleLayoutParams(BasicLayoutParams source) {
        super(source);
    }

    public ScaleLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ScaleLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
