/*
 * A ViewGroup that stacks all visible children at the top-left of its padded area, each offset by
 * its margins. Measuring sizes every child against the full parent spec and keeps the largest
 * width and height. Subclasses change placement by overriding layoutChild and measurement by
 * overriding measureChildView. Layout params come from the create methods, which the ViewGroup
 * generate methods delegate to.
 */
package com.dorsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.listeners.BasicLayoutParams;
import app.ui.listeners.ViewFinder;

public class BasicLayout extends ViewGroup implements ViewFinder {
    public BasicLayout(Context context) {
        super(context);
    }

    public BasicLayout(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public BasicLayout(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec
    ) {
        int childCount = this.getChildCount();
        int maxChildWidth = 0;
        int maxChildHeight = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            // GONE children are neither measured nor counted; INVISIBLE ones still take space.
            if (child.getVisibility() != View.GONE) {
                this.measureChildView(child, widthMeasureSpec, heightMeasureSpec);
                maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            }
        }

        maxChildWidth += this.getPaddingLeft() + this.getPaddingRight();
        maxChildHeight += this.getPaddingTop() + this.getPaddingBottom();
        maxChildWidth = Math.max(maxChildWidth, this.getSuggestedMinimumWidth());
        maxChildHeight = Math.max(maxChildHeight, this.getSuggestedMinimumHeight());
        // resolveSize returns a size, not a spec: with EXACTLY it is the spec size, with AT_MOST
        // the smaller of the two, otherwise the desired size; for example, desired 300 under
        // AT_MOST 200 gives 200.
        int finalWidthMeasureSpec = this.resolveSize(maxChildWidth, widthMeasureSpec);
        int finalHeightMeasureSpec = this.resolveSize(maxChildHeight, heightMeasureSpec);
        this.setMeasuredDimension(finalWidthMeasureSpec, finalHeightMeasureSpec);
    }

    protected void measureChildView(
            View child,
            int parentWidthMeasureSpec,
            int parentHeightMeasureSpec
    ) {
        // Passes 0 as the used width and height, so each child may use the whole parent area and
        // children overlap rather than share it.
        this.measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(
            boolean changed,
            int l,
            int t,
            int r,
            int b
    ) {
        int childCount = this.getChildCount();
        int parentLeft = this.getPaddingLeft();
        // The bounds are relative to this view (r - l) with padding removed, and are passed as
        // left, right, top, bottom.
        int parentRight = r - l - this.getPaddingRight();
        int parentTop = this.getPaddingTop();
        int parentBottom = b - t - this.getPaddingBottom();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                this.layoutChild(child, parentLeft, parentRight, parentTop, parentBottom);
            }
        }

    }

    protected void layoutChild(
            View child,
            int l,
            int r,
            int t,
            int b
    ) {
        // Children must carry MarginLayoutParams or this cast fails; r and b are ignored, so the
        // child sits top-left at its measured size.
        MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
        int measuredWidth = child.getMeasuredWidth();
        int measuredHeight = child.getMeasuredHeight();
        int childLeft = l + params.leftMargin;
        int childTop = t + params.topMargin;
        child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + measuredHeight);
    }

    public BasicLayoutParams createLayoutParams(AttributeSet attrs) {
        return new BasicLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Other params are converted through generateLayoutParams(LayoutParams) when a view is
        // added.
        return p instanceof BasicLayoutParams;
    }

    protected BasicLayoutParams createLayoutParams(LayoutParams p) {
        // Uses the margin-aware constructor when the source carries margins.
        return p instanceof MarginLayoutParams ? new BasicLayoutParams((MarginLayoutParams) p) : new BasicLayoutParams(p);
    }

    protected BasicLayoutParams createDefaultLayoutParams() {
        return new BasicLayoutParams();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return this.createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return this.createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return this.createLayoutParams(p);
    }
}
