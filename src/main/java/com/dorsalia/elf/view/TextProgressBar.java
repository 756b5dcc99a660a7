package com.dorsalia.elf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.ui.listeners.ColorUtils;

/**
 * A horizontal progress bar that shows a text over itself: the percentage while in progress,
 * otherwise the text given to setStatus.
 */
public class TextProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private boolean inProgress;
    private String text = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ColorUtils.dpToPx(context, 16));
    }

    public void setStatus(boolean inProgress, String text) {
        this.inProgress = inProgress;
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String shown = inProgress ? getProgress() * 100 / Math.max(getMax(), 1) + "%" : text;
        textPaint.getTextBounds(shown, 0, shown.length(), textBounds);
        canvas.drawText(shown, (getWidth() - textBounds.width()) / 2f - textBounds.left,
                (getHeight() + textBounds.height()) / 2f - textBounds.bottom, textPaint);
    }
}
