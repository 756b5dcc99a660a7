/*
 * Lays out a dialog body as a title group on top, a button row at the bottom and a scroller
 * filling the space between. onFinishInflate looks up the three children by id. onMeasure adds up
 * the margined heights of every non-GONE child and takes the widest child. onLayout then pins the
 * title to the top padding and the buttons to the bottom padding, and stretches the scroller
 * between them. setMinHeightEnable changes the scroller's minimum height and asks for a new pass.
 * All three children must be present after inflation with MarginLayoutParams, since onLayout uses
 * them without null checks.
 */
package com.dorsalia.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorsalia.content.R$id;
import com.dorsalia.view.BasicLayout;

public class DialogContentLayout extends BasicLayout {
    private View titleGroup;
    private View buttonsWrapper;
    private View contentWrapperScroller;

    public DialogContentLayout(Context context) {
        super(context);
    }

    public DialogContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only after inflation, so onLayout depends on this having run first.
        this.titleGroup = findViewById(R$id.title_group);
        this.buttonsWrapper = findViewById(R$id.buttons_wrapper);
        this.contentWrapperScroller = findViewById(R$id.content_wrapper_scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // l, t, r, b are in the parent's coordinates, so only the differences matter. Children are
        // placed relative to this view's own origin.
        int width = r - l;
        int height = b - t;

        // titleGroup;
        MarginLayoutParams titleGroupLayoutParams = (MarginLayoutParams) titleGroup.getLayoutParams();
        // The title keeps its measured height and is anchored at paddingTop plus its top margin.
        titleGroup.layout(
                paddingLeft + titleGroupLayoutParams.leftMargin,
                paddingTop + titleGroupLayoutParams.topMargin,
                width - paddingRight - titleGroupLayoutParams.rightMargin,
                paddingTop + titleGroupLayoutParams.topMargin + titleGroup.getMeasuredHeight());

        // buttonsWrapper;
        MarginLayoutParams buttonsWrapperLayoutParams = (MarginLayoutParams) buttonsWrapper.getLayoutParams();
        // The buttons are anchored to the bottom. With height 1000, paddingBottom 20, bottomMargin
        // 10 and measured height 100, the row spans 870 to 970.
        buttonsWrapper.layout(
                paddingLeft + buttonsWrapperLayoutParams.leftMargin,
                height - paddingBottom - buttonsWrapperLayoutParams.bottomMargin - buttonsWrapper.getMeasuredHeight(),
                width - paddingRight - buttonsWrapperLayoutParams.rightMargin,
                height - paddingBottom - buttonsWrapperLayoutParams.bottomMargin);

        // contentWrapperScroller;
        MarginLayoutParams contentWrapperScrollerLayoutParams = (MarginLayoutParams) contentWrapperScroller.getLayoutParams();
        // The scroller takes whatever lies between the title and the buttons, counting both
        // margins of each, rather than its own measured height. Continuing the example with
        // paddingTop 20, title 80 and zero other margins, it spans 100 to 880, so it can end up
        // taller or shorter than it measured.
        contentWrapperScroller.layout(
                paddingLeft + contentWrapperScrollerLayoutParams.leftMargin,
                paddingTop + titleGroup.getMeasuredHeight() + titleGroupLayoutParams.topMargin + titleGroupLayoutParams.bottomMargin + contentWrapperScrollerLayoutParams.topMargin,
                width - paddingRight - contentWrapperScrollerLayoutParams.rightMargin,
                height - paddingBottom - buttonsWrapper.getMeasuredHeight() - buttonsWrapperLayoutParams.bottomMargin - buttonsWrapperLayoutParams.topMargin - contentWrapperScrollerLayoutParams.bottomMargin);
    }

    private boolean minHeightEnabled = false;

    /**
     * 最小高度设置
     */
    public void setMinHeightEnable(boolean enable) {
        this.minHeightEnabled = enable;
        if (enable) {
            // The minimum applied is the display width in pixels. On a 1080-pixel-wide screen, the
            // scroller gets a minimum height of 1080.
            int maxHeight = getResources().getDisplayMetrics().widthPixels;
            contentWrapperScroller.setMinimumHeight(maxHeight);
        } else {
            contentWrapperScroller.setMinimumHeight(0);
        }
        // A new minimum only counts at the next measure pass, so a layout is requested in both
        // branches.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();

        int maxMeasuredWidth = 0;
        int childHeightSum = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // GONE children add neither width nor height, while INVISIBLE ones still take space.
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams p = child.getLayoutParams();
            MarginLayoutParams margin = (MarginLayoutParams) p;
            // Every child is measured against the full parent spec with nothing marked as used, so
            // children do not shrink for each other. The total can therefore exceed the space
            // offered.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxMeasuredWidth = Math.max(maxMeasuredWidth, child.getMeasuredWidth());
            childHeightSum += margin.topMargin + child.getMeasuredHeight() + margin.bottomMargin;
        }

        int widthNeed = maxMeasuredWidth + getPaddingLeft() + getPaddingRight();
        int heightNeed = childHeightSum + getPaddingTop() + getPaddingBottom();
        heightNeed = Math.max(heightNeed, getSuggestedMinimumHeight());
        widthNeed = Math.max(widthNeed, getSuggestedMinimumWidth());
        // resolveSize returns the exact size under EXACTLY and caps at the spec size under
        // AT_MOST. For example, children of 80 + 600 + 100 plus 40 of padding need 820, which
        // becomes 700 under AT_MOST 700, and onLayout then squeezes the scroller to fit.
        setMeasuredDimension(resolveSize(widthNeed, widthMeasureSpec), resolveSize(heightNeed, heightMeasureSpec));
    }
}
