package app.ui.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class DimOnPressImageView extends ImageView {

    private Drawable mDetachedDrawable;

    public DimOnPressImageView(Context context) {
        super(context);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer events pass straight to super.
        switch (event.getAction()) {
            // when user just touch the view
            case MotionEvent.ACTION_DOWN: {
                // retrieve drawable and create a copy of it to apply color filter
                final Drawable drawable = this.getDrawable();
                if (drawable != null) {
                    // mutate() keeps the gray filter from reaching other views that share this
                    // drawable's state.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }
            // when the touch ends or is cancelled, we just clear
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                final Drawable drawable = this.getDrawable();
                if (drawable != null) {
                    drawable.mutate().clearColorFilter();
                }
                break;
            }
        }
        // Always defers to super, so clicks still work while dimmed.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // restore the drawable held while detached, unless a new image was set meanwhile
        if (mDetachedDrawable != null && this.getDrawable() == null) {
            this.setImageDrawable(mDetachedDrawable);
        }
        mDetachedDrawable = null;
    }

    @Override
    protected final void onDetachedFromWindow() {
        // After reattaching, the previous image is restored.
        super.onDetachedFromWindow();
        // release the drawable from the view while detached
        mDetachedDrawable = this.getDrawable();
        this.setImageDrawable(null);
    }
}
