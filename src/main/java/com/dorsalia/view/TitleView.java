package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import app.ui.listeners.FrameLayoutParams;

/**
 * The title bar of the screens: BaseTitleView with a centred label.
 */
public class TitleView extends BaseTitleView {
    private TextView label;

    public TitleView(Context context) {
        super(context);
        initLabel(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabel(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLabel(context, attrs);
    }

    private void initLabel(Context context, AttributeSet attrs) {
        label = new TextView(context);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(18);
        label.setTextColor(ResourcesCompat.getColor(getResources(), R.color.TitleColor, context.getTheme()));
        // The left button is the back button unless the layout sets it up: pages hide it, they
        // never show it.
        boolean leftGiven = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            label.setText(a.getText(R.styleable.TitleView_titleLabel));
            if (a.hasValue(R.styleable.TitleView_titleLabelColor)) {
                label.setTextColor(a.getColor(R.styleable.TitleView_titleLabelColor, 0));
            }
            leftGiven = a.hasValue(R.styleable.TitleView_leftButtonImage)
                    || a.hasValue(R.styleable.TitleView_leftButtonText)
                    || a.hasValue(R.styleable.TitleView_leftButtonVisibility);
            a.recycle();
        }
        if (!leftGiven) {
            setLeftImageResource(R.drawable.ic_back);
        }
        FrameLayoutParams params = new FrameLayoutParams();
        params.gravity = Gravity.CENTER;
        contentLayout.addView(label, params);
    }

    public void setTitle(@StringRes int resId) {
        label.setText(resId);
    }

    public void setTitle(CharSequence title) {
        label.setText(title);
    }
}
