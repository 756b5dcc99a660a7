/*
 * A frame layout whose children are measured at a fraction of the layout's own size, given by each
 * child's scale. Every params factory, including the standard ViewGroup ones, produces
 * ScaleLayoutParams, and checkLayoutParams accepts only that type, so each child reaches
 * measureChildView with params it can cast. toScaleLayoutParams picks the most specific
 * constructor the incoming params fit.
 */
package com.dorsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.listeners.BasicLayoutParams;
import app.ui.listeners.FrameLayoutParams;
import app.ui.listeners.ScaleLayoutParams;

public class ScaleLayout extends BasicFrameLayout {
    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every params factory below returns a ScaleLayoutParams, because measureChildView casts each
     * child's params to that type.
     */
    @Override
    protected final FrameLayoutParams createDefaultFrameParams() {
        return new ScaleLayoutParams();
    }

    @Override
    public final FrameLayoutParams createFrameParams(AttributeSet attrs) {
        // Builds params from the child's XML attributes through the Context-and-AttributeSet
        // constructor.
        return generateLayoutParamsFromAttrs(attrs);
    }

    @Override
    protected final FrameLayoutParams createFrameParams(ViewGroup.LayoutParams layoutParams) {
        return toScaleLayoutParams(layoutParams);
    }

    @Override
    protected final BasicLayoutParams createDefaultLayoutParams() {
        return new ScaleLayoutParams();
    }

    @Override
    public final BasicLayoutParams createLayoutParams(AttributeSet attrs) {
        return generateLayoutParamsFromAttrs(attrs);
    }

    @Override
    protected final BasicLayoutParams createLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return toScaleLayoutParams(layoutParams);
    }

    /**
     * ViewGroup's own factories are overridden as well, so children added through the standard API
     * also get ScaleLayoutParams.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ScaleLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateLayoutParamsFromAttrs(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toScaleLayoutParams(p);
    }

    @Override
    protected final void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Only the sizes of the parent specs feed the scaled size; the parent modes still reach
        // getChildMeasureSpec.
        int parentWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
        ScaleLayoutParams lp = (ScaleLayoutParams) child.getLayoutParams();
        // The scaled size is passed as the child's requested dimension. Because that is zero or
        // more, the child is measured at exactly that size whatever the parent mode, and padding
        // and margins do not shrink it. For example, a 400 pixel wide parent with scale 0.5 gives
        // 200, and the cast truncates 0.33 of 100 to 33.
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin +
                        lp.rightMargin + 0,
                (int) (parentWidth * lp.scale));
        // Height uses the same scale factor as width, so a child keeps the layout's aspect ratio.
        int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin +
                        lp.bottomMargin + 0,
                (int) (lp.scale * parentHeight));

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    private ScaleLayoutParams generateLayoutParamsFromAttrs(AttributeSet attrs) {
        return new ScaleLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When params of another type are added, ViewGroup converts them through
        // generateLayoutParams, which ends in toScaleLayoutParams.
        return p instanceof ScaleLayoutParams;
    }

    /**
     * Always returns a new object, even when p is already a ScaleLayoutParams. The tests run from
     * the most specific type down and must stay in this order, since a ScaleLayoutParams would
     * also pass the FrameLayoutParams test.
     */
    private static ScaleLayoutParams toScaleLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof ScaleLayoutParams
                ? new ScaleLayoutParams((ScaleLayoutParams) p)
                : p instanceof FrameLayoutParams
                ? new ScaleLayoutParams((FrameLayoutParams) p)
                : p instanceof BasicLayoutParams
                ? new ScaleLayoutParams((BasicLayoutParams) p)
                : p instanceof ViewGroup.MarginLayoutParams
                ? new ScaleLayoutParams((ViewGroup.MarginLayoutParams) p)
                : new ScaleLayoutParams(p);
    }
}
