/*
 * Centres one content view inside its padding and hangs a square close button over the content's
 * top-right corner. onMeasure measures the content first, sizes the close button from the
 * content's width, and reports a size based on the content alone. onLayout places the content,
 * then positions the button from the content's final coordinates, so the content must be laid out
 * first. The views with ids content and dialog_close_button must exist after inflation, and
 * content must carry BasicLayoutParams.
 */
package com.dorsalia.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorsalia.content.R$id;
import com.dorsalia.view.BasicLayout;

import app.ui.listeners.BasicLayoutParams;

public class DialogFrameLayout extends BasicLayout {

    private View content;
    private View closeButton;

    public DialogFrameLayout(Context context) {
        super(context);
    }

    public DialogFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.content = findViewById(R$id.content);
        this.closeButton = findViewById(R$id.dialog_close_button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // content;
        measureChildView(content, widthMeasureSpec, heightMeasureSpec);
        // the size of content
        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();

        // the size of closeButton
        int closePadding = (int) (contentWidth * 0.024f);
        closeButton.setPadding(closePadding, closePadding, closePadding, closePadding);
        int closeSize = (int) (contentWidth * 0.11f);
        // closeSize is reused to hold the measure spec. EXACTLY in both directions forces the
        // button square whatever its drawable needs.
        closeSize = MeasureSpec.makeMeasureSpec(closeSize, MeasureSpec.EXACTLY);
        // measure closeButton
        closeButton.measure(closeSize, closeSize);

        // The close button is left out of the needed size, so only this view's padding can leave
        // room for the part of the button that sticks out past the content.
        int widthNeed = contentWidth + getPaddingLeft() + getPaddingRight();
        int heightNeed = contentHeight + getPaddingTop() + getPaddingBottom();
        heightNeed = Math.max(heightNeed, getSuggestedMinimumHeight());
        widthNeed = Math.max(widthNeed, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(widthNeed, widthMeasureSpec), resolveSize(heightNeed, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The explicit layout calls below come after the superclass pass, so they set the final
        // bounds of the content and the close button.
        super.onLayout(changed, l, t, r, b);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // layout of content;
        int left = l;
        int top = t;
        int right = r;
        int bottom = b;

        // widthInFrame is this view's width minus the right padding, so the centring below works
        // within the left and right padding.
        int widthInFrame = right - left - paddingRight;
        int heightInFrame = bottom - top - paddingBottom;

        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();

        BasicLayoutParams contentLayoutParams = (BasicLayoutParams) content.getLayoutParams();

        // pos of content
        int x = paddingLeft + (widthInFrame - paddingLeft - contentWidth) / 2 + contentLayoutParams.leftMargin - contentLayoutParams.rightMargin;
        int y = paddingTop + (heightInFrame - paddingTop - contentHeight) / 2 + contentLayoutParams.topMargin - contentLayoutParams.bottomMargin;

        content.layout(x, y, x + contentWidth, y + contentHeight);

        int closeButtonWidth = closeButton.getMeasuredWidth();
        int closeButtonHeight = closeButton.getMeasuredHeight();

        // pos of close button;
        int closeButtonR = (int) (x + contentWidth + closeButtonWidth * 0.4f);
        int closeButtonT = (int) (y - closeButtonHeight * 0.4f);
        int closeButtonL = closeButtonR - closeButtonWidth;
        int closeButtonB = closeButtonT + closeButtonHeight;

        closeButton.layout(closeButtonL, closeButtonT, closeButtonR, closeButtonB);
    }
}
