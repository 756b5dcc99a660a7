/*
 * Places each visible child inside the padded area by the gravity in its FrameLayoutParams,
 * adjusted by its margins, while BasicLayout does the measuring. Both the BasicLayout create
 * methods and the ViewGroup generate methods are routed to the frame variants, so children added
 * through the usual ViewGroup paths end up with FrameLayoutParams.
 */
package com.dorsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.listeners.BasicLayoutParams;
import app.ui.listeners.FrameLayoutParams;

public class BasicFrameLayout extends BasicLayout {
    public BasicFrameLayout(Context context) {
        super(context);
    }

    public BasicFrameLayout(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public BasicFrameLayout(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void layoutChild(
            View child,
            int l,
            int r,
            int t,
            int b
    ) {
        FrameLayoutParams params = (FrameLayoutParams) child.getLayoutParams();
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        // The bounds arrive as left, right, top, bottom, in that order. A gravity of -1 means
        // unset and becomes 51, TOP|LEFT; the masks 112 and 7 split out the vertical and
        // horizontal parts.
        int gravity = params.gravity == -1 ? 51 : params.gravity;
        int verticalGravity = gravity & 112;
        int horizontalGravity = gravity & 7;
        int childL;
        int childT;
        switch (horizontalGravity) {
            case 1:
                // Centered, with margins shifting the center: l 0, r 100, width 40, leftMargin 10
                // and rightMargin 0 give 30 + 10 = 40.
                childL = (r - l - measuredWidth) / 2 + l + params.leftMargin - params.rightMargin;
                break;
            case 3:
                childL = l + params.leftMargin;
                break;
            case 5:
                childL = r - measuredWidth - params.rightMargin;
                break;
            // Any other horizontal value, such as FILL, falls back to the left edge plus the left
            // margin.
            default:
                childL = l + params.leftMargin;
        }

        switch (verticalGravity) {
            case 16:
                childT = (b - t - measuredHeight) / 2 + t + params.topMargin - params.bottomMargin;
                break;
            case 48:
                childT = t + params.topMargin;
                break;
            case 80:
                // BOTTOM puts the child's bottom edge at b minus the bottom margin.
                childT = b - measuredHeight - params.bottomMargin;
                break;
            default:
                childT = t + params.topMargin;
        }

        // The child keeps its measured size; gravity only moves it.
        child.layout(childL, childT, childL + measuredWidth, childT + measuredHeight);
    }

    protected FrameLayoutParams createDefaultFrameParams() {
        return new FrameLayoutParams();
    }

    public FrameLayoutParams createFrameParams(AttributeSet attrs) {
        return new FrameLayoutParams(this.getContext(), attrs);
    }

    /**
     * Returning false for other params makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when a view is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FrameLayoutParams;
    }

    /**
     * The tests run from most to least specific; FrameLayoutParams must come before
     * BasicLayoutParams, which it extends, or frame copies would lose their gravity.
     */
    protected FrameLayoutParams createFrameParams(LayoutParams p) {
        return p instanceof FrameLayoutParams ? new FrameLayoutParams((FrameLayoutParams) p) : (
                p instanceof BasicLayoutParams ? new FrameLayoutParams((BasicLayoutParams) p) : (
                        p instanceof MarginLayoutParams ? new FrameLayoutParams((MarginLayoutParams) p) : new FrameLayoutParams(p)));
    }

    /**
     * Overriding both factory sets keeps the create and generate methods returning the same kind
     * of params.
     */
    @Override
    protected BasicLayoutParams createDefaultLayoutParams() {
        return this.createDefaultFrameParams();
    }

    @Override
    public BasicLayoutParams createLayoutParams(AttributeSet attrs) {
        return this.createFrameParams(attrs);
    }

    @Override
    protected BasicLayoutParams createLayoutParams(LayoutParams p) {
        return this.createFrameParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultFrameParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createFrameParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return this.createFrameParams(p);
    }
}
