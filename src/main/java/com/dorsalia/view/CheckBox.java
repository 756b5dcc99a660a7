/*
 * A check box that draws an optional text label to the right of the box drawn by BaseCheckBox. The
 * label's text, color and size come from the standard android text attributes or from the setters.
 * The measuring overrides widen and heighten the view to fit the label, using the same gap of
 * textSize / 3 that onDraw leaves before the text.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.ui.listeners.BaseCheckBox;

public class CheckBox extends BaseCheckBox {
    /**
     * Null means no label: the width is not extended and nothing extra is drawn.
     */
    private String text;
    private TextPaint textPaint;

    public CheckBox(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        this.initFromAttributes(context, attrs);
    }

    public CheckBox(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        this.initFromAttributes(context, attrs);
    }

    public CheckBox(Context context) {
        super(context);
        this.initFromAttributes(context, null);
    }

    public void setText(int id) {
        this.setText(this.getResources().getString(id));
    }

    public void setText(String text) {
        // Calls requestLayout because the measured width depends on the text.
        this.text = text;
        this.requestLayout();
    }

    public void setTextSize(float size) {
        this.textPaint.setTextSize(size);
        this.requestLayout();
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        // A color change leaves the size alone, so a redraw is enough; postInvalidate may be
        // called from any thread.
        this.postInvalidate();
    }

    private void initFromAttributes(
            Context context,
            AttributeSet attrs
    ) {
        this.textPaint = new TextPaint();
        // The defaults are white (-1 is 0xFFFFFFFF) and a size from a dimension resource;
        // attribute values below override both.
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(this.getResources().getDimension(R.dimen.default_checkbox_text_size));
        this.textPaint.setAntiAlias(true);
        if (attrs != null) {
            Resources res = this.getResources();
            // The ids are looked up by name in the android package; the TypedArray is indexed by
            // position in this array, so 0 is text, 1 textColor and 2 textSize.
            int[] attr = new int[]{
                    res.getIdentifier("text", "attr", "android"),
                    res.getIdentifier("textColor", "attr", "android"),
                    res.getIdentifier("textSize", "attr", "android")
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attr);
            // An absent text attribute yields null, which leaves the check box without a label.
            this.text = array.getString(0);
            this.textPaint.setColor(array.getColor(1, this.textPaint.getColor()));
            this.textPaint.setTextSize(array.getDimension(2, this.textPaint.getTextSize()));
            array.recycle();
        }

    }

    @Override
    protected final int measureWidth(
            int measureSpec,
            int imageSize
    ) {
        // Example: a base width of 48, text 100 px wide and size 30 give 48 + 100 + 10 = 158.
        int width = super.measureWidth(measureSpec, imageSize);
        return this.text != null
                ? (int) ((float) width + (this.textPaint.measureText(this.text) + this.textPaint.getTextSize() / 3.0F))
                : width;
    }

    @Override
    protected final int measureHeight(
            int measureSpec,
            int imageSize
    ) {
        int height = super.measureHeight(measureSpec, imageSize);
        // Keeps the larger of the base height and the text size; for example, 48 against 30 keeps
        // 48.
        return (int) ((float) height > this.textPaint.getTextSize() ? (float) height : this.textPaint.getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.text != null) {
            float textSize = this.textPaint.getTextSize();
            int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
            int contentBottom = this.getHeight() - this.getPaddingBottom();
            // x skips a width equal to the content height after the left padding, then the size /
            // 3 gap. y centers a band one text size tall and lifts the baseline by size / 6:
            // height 60, no padding and size 30 give 60 - 15 - 5 = 40.
            canvas.drawText(this.text, (float) this.getPaddingLeft() + (float) contentHeight + textSize / 3.0F, (float) contentBottom - ((float) contentHeight - textSize) / 2.0F - textSize / 6.0F, this.textPaint);
        }
    }
}
