/*
 * Draws a horizontal progress bar as a background drawable with a progress drawable on top. The
 * progress drawable's right edge is placed at (progress - min) / (max - min) of the available
 * width, and the current value can optionally be drawn as text. Values come from XML attributes in
 * the constructors, and resource defaults fill in any missing drawables. onLayout calls
 * layoutDrawables to size both drawables and reapply the progress. The setters clamp the value to
 * min and max and move the progress edge through updateProgress.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条
 */
public class ProgressBar extends View {
    /**
     * Shared by the optional progress text; init sets its color, stroke width and text size.
     */
    private final Paint paint = new Paint();
    private float textSize;
    private Paint.FontMetricsInt fontMetrics;
    protected boolean showProgressText = false;
    protected Drawable progressDrawable;
    protected Drawable backgroundDrawable;
    /**
     * Horizontal insets inside the padding. They shrink drawableWidth and shift where onDraw
     * starts the bar.
     */
    protected int startOffset = 0;
    protected int endOffset = 0;
    /**
     * Width the progress maps onto; it stays 0 until the first layout, so earlier setProgress
     * calls place the edge at 0.
     */
    protected int drawableWidth;

    // 最大进度，默认100
    protected float max = 100;
    // 最小进度，默认0
    protected float min = 0;
    // 当前进度，默认50
    protected float progress = 50;


    public ProgressBar(Context context) {
        super(context);

        init(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * The value read from attributes is clamped before any width is known; its drawable position
     * is applied later by onLayout.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
            backgroundDrawable = a.getDrawable(R.styleable.ProgressBar_backgroundDrawable);
            progressDrawable = a.getDrawable(R.styleable.ProgressBar_progressDrawable);
            showProgressText = a.getBoolean(R.styleable.ProgressBar_showProgressText, showProgressText);
            max = a.getFloat(R.styleable.ProgressBar_max, max);
            min = a.getFloat(R.styleable.ProgressBar_min, min);
            progress = a.getFloat(R.styleable.ProgressBar_progress, progress);
            clampProgress();

            a.recycle();
        }

        Resources res = getResources();
        Resources.Theme theme = context.getTheme();

        // Falls back to resource drawables only when the attributes supplied none.
        if (backgroundDrawable == null) {
            backgroundDrawable = ResourcesCompat.getDrawable(res, R.drawable.progress_bar_bg, theme);
        }
        if (progressDrawable == null) {
            progressDrawable = ResourcesCompat.getDrawable(res, R.drawable.progress_bar_progress, theme);
        }

        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(this);
        }
        if (progressDrawable != null) {
            progressDrawable.setCallback(this);
        }

        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(this);
        }
        if (progressDrawable != null) {
            progressDrawable.setCallback(this);
        }

        // Font metrics are cached right after the text size is set, and onDraw uses them to place
        // the text.
        paint.setAntiAlias(true); // 抗锯齿
        paint.setColor(Color.WHITE); // 设置默认画笔颜色
        paint.setStrokeWidth(res.getDimension(R.dimen.progress_bar_progress_stroke_width));
        textSize = res.getDimension(R.dimen.progress_bar_progress_size);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetricsInt();
    }

    /**
     * The new drawable is hooked to this view before the old one is released, and requestLayout
     * lets layoutDrawables give it bounds.
     */
    public void setProgressDrawable(Drawable d) {
        Drawable old = progressDrawable;

        if (d != null) {
            d.setCallback(this);
        }
        progressDrawable = d;

        if (old != null) {
            old.setCallback(null);
        }

        requestLayout();
    }

    public void setProgressBackgroundDrawable(Drawable d) {
        Drawable old = backgroundDrawable;

        if (d != null) {
            d.setCallback(this);
        }
        backgroundDrawable = d;

        if (old != null) {
            old.setCallback(null);
        }

        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int vWidth = right - left;
        int vHeight = bottom - top;

        layoutDrawables(vWidth, vHeight);
    }

    /**
     * 布局进度条图片
     *
     * @param newWidth  进度条宽度
     * @param newHeight 进度条高度
     */
    protected void layoutDrawables(int newWidth, int newHeight) {
        // With a width of 400, padding of 16 on each side and zero offsets, drawableWidth is 368.
        drawableWidth = newWidth - getPaddingLeft() - getPaddingRight() - startOffset - endOffset; // available drawing width

        int centerY = newHeight / 2;

        // Bounds start at x 0 because onDraw translates the canvas to the bar's left edge before
        // drawing.
        setDrawableBounds(centerY, drawableWidth, newHeight, backgroundDrawable);
        setDrawableBounds(centerY, drawableWidth, newHeight, progressDrawable);
        // Reapplies the stored progress so the progress edge follows the new width.
        setProgressInternal(progress, false);
    }

    protected static void setDrawableBounds(int centerY, int drawableWidth, int newHeight, Drawable d) {
        if (d != null) {
            // dHeight ends up as half the drawable's height. Without an intrinsic height, it is
            // half the view height, so the drawable spans the whole view.
            int dHeight = d.getIntrinsicHeight();
            if (dHeight <= 0) {
                dHeight = newHeight / 2;
            } else {
                dHeight /= 2;
            }

            // Centers the drawable vertically. An intrinsic height of 20 in a view 60 tall gives
            // top 20 and bottom 40.
            d.setBounds(0, centerY - dHeight, drawableWidth, dHeight + centerY);
        }
    }

    /**
     * 是否显示进度
     */
    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
        invalidate();
    }

    public final boolean setProgress(float progress) {
        return setProgressInternal(progress, false);
    }

    protected boolean setProgressInternal(float progress, boolean fromUser) {
        // Compared before clamping, against the previously stored value.
        boolean changed = this.progress != progress;

        this.progress = progress;
        updateProgress();
        // Returns true only if the value differed and lay inside min to max. With a range of 0 to
        // 100, setting 150 stores 100 but returns false.
        return changed && progress <= max && progress >= min;
    }

    public float getMax() {
        return max;
    }

    public final boolean setMax(float max) {
        // Rejecting a max that is not above min means these setters always leave a positive range
        // for updateProgress to divide by.
        if (max > min) {
            this.max = max;
            updateProgress();
            return true;
        }
        return false;
    }

    public float getMin() {
        return min;
    }

    public final boolean setMin(float min) {
        if (min < max) {
            this.min = min;
            updateProgress();
            return true;
        }
        return false;
    }

    public float getProgress() {
        return progress;
    }

    private void updateProgress() {
        clampProgress();
        // With min 0, max 100, progress 25 and a width of 368, the edge lands at 92.
        setProgressPosition((int) ((progress - min) / (max - min) * drawableWidth));
    }

    protected void setProgressPosition(int position) {
        if (progressDrawable != null) {
            // Only the right edge moves; left, top and bottom keep the values from
            // setDrawableBounds.
            Rect bounds = progressDrawable.getBounds();
            progressDrawable.setBounds(bounds.left, bounds.top, position, bounds.bottom); //更改进度条图片大小
        }

        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        updateDrawableState(getDrawableState());
    }

    protected void updateDrawableState(int[] drawableState) {
        // Only stateful drawables receive the view's pressed, focused and other states.
        if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
            backgroundDrawable.setState(drawableState);
        }
        if (progressDrawable != null && progressDrawable.isStateful()) {
            progressDrawable.setState(drawableState);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured height comes straight from the taller drawable. The default measurement is
        // used only when neither drawable reports a height.
        int height = getMaxIntrinsicHeight();
        if (height < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int maxWidth = getSuggestedMinimumWidth();
            int width = getDefaultSize(maxWidth, widthMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }

    protected int getMaxIntrinsicHeight() {
        // -1 stands for a missing drawable, so a present drawable's height always wins the
        // comparison below.
        int bgHeight = -1;
        int pHeight = -1;
        if (backgroundDrawable != null) {
            bgHeight = backgroundDrawable.getIntrinsicHeight();
        }
        if (progressDrawable != null) {
            pHeight = progressDrawable.getIntrinsicHeight();
        }

        // Returns the larger of the two heights.
        return bgHeight < pHeight ? pHeight : bgHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (showProgressText) {
            // The text is drawn before the canvas is translated. It sits horizontally centered on
            // the bar's start, using the width of "100", and shows the progress truncated to an
            // int.
            float baseline = getHeight() - ((fontMetrics.bottom - fontMetrics.top) / 2) - textSize * 2;
            //绘制进度条进度
            canvas.drawText(String.valueOf((int) progress), paddingLeft + startOffset - (paint.measureText("100") / 2), baseline, paint);
        }

        //为了绘制时候有一个偏移量（绘制文字）
        int saveCount = canvas.save();
        canvas.translate(paddingLeft + startOffset, paddingTop); //进度条绘制起点
        // Save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        drawProgressDrawables(canvas);
        canvas.restoreToCount(saveCount);
    }

    protected void drawProgressDrawables(Canvas canvas) {
        Drawable progress = progressDrawable;
        Drawable background = backgroundDrawable;

        // Background is drawn first so the progress drawable appears on top.
        if (background != null) {
            background.draw(canvas);
        }
        if (progress != null) {
            progress.draw(canvas);
        }
    }

    //限制范围min-max
    private void clampProgress() {
        // Lower bound is applied first, then the upper bound.
        if (progress < min) {
            progress = min;
        }
        if (progress > max) {
            progress = max;
        }
    }

}
