package com.dorsalia.elf.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the card header text; with blur on, the text glows in the colour given by
 * setBackgroundColor.
 */
public class ShadowTextView extends TextView {
    private static final float GLOW_RADIUS = 12f;

    private int glowColor = Color.WHITE;
    private boolean blur;

    public ShadowTextView(Context context) {
        super(context);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackgroundColor(int color) {
        glowColor = color;
        applyGlow();
    }

    public void setBlur(boolean blur) {
        this.blur = blur;
        applyGlow();
    }

    public void setContent(String content) {
        setText(content);
    }

    private void applyGlow() {
        setShadowLayer(blur ? GLOW_RADIUS : 0f, 0f, 0f, glowColor);
    }
}
