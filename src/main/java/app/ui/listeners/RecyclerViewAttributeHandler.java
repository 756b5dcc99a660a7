/*
 * Applies the custom hasFixedSize layout attribute to RecyclerView instances; every other view is
 * returned from untouched.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorsalia.content.R;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class RecyclerViewAttributeHandler implements ViewAttributeHandler {

    @Override
    public final void applyAttributes(Context context, View view, AttributeSet attrs) {
        if (!(view instanceof RecyclerView)) {
            return;
        }
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView);
            if (a != null) {
                final RecyclerView recyclerView = (RecyclerView) view;
                // hasValue guards the setter, so a RecyclerView whose layout omits the attribute
                // keeps its current setting.
                if (a.hasValue(R.styleable.RecyclerView_hasFixedSize)) {
                    final boolean v = a.getBoolean(R.styleable.RecyclerView_hasFixedSize, recyclerView.hasFixedSize());
                    recyclerView.setHasFixedSize(v);
                }
            }
        } finally {
            IoUtils.close(a);
        }
    }
}
