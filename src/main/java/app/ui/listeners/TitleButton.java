package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.view.BaseTitleView;
import com.dorsalia.view.R;

/**
 * A left or right button of a title bar: a text, or an image drawn in its centre. A tap goes to
 * the title hook of the screen or page that hosts the bar.
 */
@SuppressLint("ViewConstructor")
public final class TitleButton extends TextView implements View.OnClickListener {
    private final boolean isLeft;
    private Drawable image;

    public TitleButton(BaseTitleView owner, boolean isLeft) {
        super(owner.getContext());
        this.isLeft = isLeft;
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(15);
        setTextColor(ContextCompat.getColor(getContext(), R.color.TitleColor));
        setOnClickListener(this);
    }

    public void setImageResource(@DrawableRes int resId) {
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setImageDrawable(Drawable drawable) {
        image = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null) {
            int w = Math.min(image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : getWidth() / 2, getWidth());
            int h = Math.min(image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : getHeight() / 2, getHeight());
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            image.setBounds(left, top, left + w, top + h);
            image.draw(canvas);
        }
    }

    /** The nearest page or screen in the bar's context chain that handles the tap gets it. */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        while (context != null) {
            if (context instanceof ActivityContext && ((ActivityContext) context).performTitleClick(isLeft)) {
                return;
            }
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).performTitleClick(isLeft);
                return;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
    }
}
