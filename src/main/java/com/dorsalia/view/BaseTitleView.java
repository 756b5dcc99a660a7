/*
 * Draws a title bar with a left button, a right button, a content area between them, an optional
 * thin progress bar along the bottom and a one-pixel divider line. The bar reserves extra top
 * space for the part of the status bar it overlaps. The window-inset callbacks record the top
 * inset, onMeasure compares it with the view's screen Y and grows the bar by the difference, and
 * onLayout pushes every child down by that amount. Buttons and content are sized from one cached
 * title height, with the buttons as squares at either edge. Styled attributes set up the same
 * state as the public setters, and after a layout a helper task is posted, at most once until it
 * clears the postPending flag through the static accessors.
 */
package com.dorsalia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.ui.listeners.BasicLayoutParams;
import app.ui.listeners.ColorUtils;
import app.ui.listeners.IoUtils;
import app.ui.listeners.PendingLayoutTask;
import app.ui.listeners.ReflectUtils;
import app.ui.listeners.StatusBarRetryTask;
import app.ui.listeners.TitleBar;
import app.ui.listeners.TitleButton;
import app.ui.listeners.TitleContentLayout;
import app.ui.listeners.ViewUtils;

/**
 * 标题栏基类
 */
public class BaseTitleView extends BasicLayout implements TitleBar {
    /**
     * Holds the title content; it is added first in initView, so the buttons and progress bar
     * added after it draw on top of it.
     */
    ViewGroup contentLayout;
    private TitleButton leftButton;
    private TitleButton rightButton;
    private ProgressBar progressBar;
    /**
     * Top system-window inset in pixels; 0 means it is not known yet, and onMeasure then posts a
     * retry task.
     */
    private int statusBarHeight;
    /**
     * Part of the status bar that overlaps this view, set in onMeasure as the top inset minus the
     * view's screen Y and never below 0; every child is laid out this far down.
     */
    private int extraHeight;
    private Paint dividerPaint;
    /**
     * Created the first time a measure finds no status bar height, then reused for each later
     * post.
     */
    private Runnable statusBarRetry;
    /**
     * -1 means the dimension resource has not been read yet; see getTitleHeight.
     */
    private int cachedTitleHeight = -1;
    /**
     * Reused buffer for getLocationOnScreen, so measuring allocates no new array.
     */
    private final int[] locationOnScreen = new int[2];
    private Runnable pendingLayoutTask;
    /**
     * True while pendingLayoutTask is posted and has not yet cleared itself; it keeps onLayout
     * from posting the task again.
     */
    private boolean postPending;
    /**
     * Screen Y recorded by the last onMeasure; the helper tasks may also overwrite it through
     * setLocationY.
     */
    private int locationY;
    /**
     * Whether draw adds the divider line.
     */
    private boolean showLine;

    // Accessors used by the helper tasks.
    public static int readLocationYOnScreen(BaseTitleView view) {
        return view.getLocationYOnScreen();
    }

    public static int setLocationY(BaseTitleView view, int locationY) {
        view.locationY = locationY;
        return locationY;
    }

    public static int getLocationY(BaseTitleView view) {
        return view.locationY;
    }

    /**
     * This always returns false. Clearing the flag lets the next onLayout set it back to true
     * and post the pending task again.
     */
    public static boolean clearPostPending(BaseTitleView view) {
        view.postPending = false;
        return false;
    }

    public BaseTitleView(Context context) {
        super(context);
        this.pendingLayoutTask = new PendingLayoutTask(this);
        this.locationY = 0;
        // Must be set before initView, which may replace it with the showLine attribute; assigning
        // it afterwards would discard that attribute.
        this.showLine = true;
        this.initView(context, null);
    }

    public BaseTitleView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        this.pendingLayoutTask = new PendingLayoutTask(this);
        this.locationY = 0;
        this.showLine = true;
        this.initView(context, attrs);
    }

    public BaseTitleView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
        this.pendingLayoutTask = new PendingLayoutTask(this);
        this.locationY = 0;
        this.showLine = true;
        this.initView(context, attrs);
    }


    /**
     * Removes the previous content first, so each call replaces it rather than stacking a second
     * layout; the new layout is inflated and attached inside contentLayout.
     */
    public final void setContentView(
            int layoutResID
    ) {
        this.contentLayout.removeAllViews();
        inflate(this.getContext(), layoutResID, this.contentLayout);
    }

    public final void setProgressBarVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(this.progressBar, visibility);
    }

    /**
     * Each progress setter makes the bar VISIBLE before changing it, so setting a value also shows
     * the bar; call setProgressBarVisibility afterwards to hide it again.
     */
    public final void setProgressBarMin(float min) {
        this.setProgressBarVisibility(View.VISIBLE);
        this.progressBar.setMin(min);
    }

    public final void setProgressBarMax(float max) {
        this.setProgressBarVisibility(View.VISIBLE);
        this.progressBar.setMax(max);
    }

    public final void setProgressBarProgress(float progress) {
        this.setProgressBarVisibility(View.VISIBLE);
        this.progressBar.setProgress(progress);
    }

    public final void setLeftVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(this.leftButton, visibility);
    }

    /**
     * Like the progress setters, every left and right content setter shows its button first, so
     * assigning an image or text is enough to make a button appear.
     */
    public final void setLeftImageResource(@DrawableRes int resId) {
        this.setLeftVisibility(View.VISIBLE);
        this.leftButton.setImageResource(resId);
    }

    public final void setLeftImageDrawable(Drawable drawable) {
        this.setLeftVisibility(View.VISIBLE);
        this.leftButton.setImageDrawable(drawable);
    }

    public final void setLeftText(@StringRes int resId) {
        this.setLeftVisibility(View.VISIBLE);
        this.leftButton.setText(resId);
    }

    public final void setLeftText(CharSequence text) {
        this.setLeftVisibility(View.VISIBLE);
        this.leftButton.setText(text);
    }

    public final void setRightVisibility(int visibility) {
        ViewUtils.setVisibilityIfChanged(this.rightButton, visibility);
    }

    public final void setRightImageResource(@DrawableRes int resId) {
        this.setRightVisibility(View.VISIBLE);
        this.rightButton.setImageResource(resId);
    }

    public final void setRightImageDrawable(Drawable drawable) {
        this.setRightVisibility(View.VISIBLE);
        this.rightButton.setImageDrawable(drawable);
    }

    public final void setRightText(@StringRes int resId) {
        this.setRightVisibility(View.VISIBLE);
        this.rightButton.setText(resId);
    }

    public final void setRightText(CharSequence text) {
        this.setRightVisibility(View.VISIBLE);
        this.rightButton.setText(text);
    }

    /**
     * Reads the dimension only on first use; a result of 0 is cached too, because the check is for
     * a negative value.
     */
    public final int getTitleHeight() {
        if (this.cachedTitleHeight < 0) {
            this.cachedTitleHeight = this.getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        }

        return this.cachedTitleHeight;
    }

    private void initView(
            Context context,
            AttributeSet attrs
    ) {
        boolean fromAttrs = false;
        // The divider paint uses a 1-pixel stroke without anti-aliasing, so the line drawn in draw
        // stays one sharp row of pixels.
        int dividerColor = ResourcesCompat.getColor(this.getResources(), R.color.toolbar_gap, this.getContext().getTheme());
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(dividerColor);
        this.dividerPaint.setAntiAlias(false);
        this.dividerPaint.setStrokeWidth(1.0F);
        this.dividerPaint.setStyle(Paint.Style.STROKE);
        this.contentLayout = new TitleContentLayout(this, context);
        BasicLayoutParams params = this.createDefaultLayoutParams();
        // -1 is MATCH_PARENT; onMeasure later remeasures the content to an exact size anyway.
        params.width = -1;
        params.height = -1;
        this.addView(this.contentLayout, params);
        // Children are added as content, left button, right button, then progress bar; later
        // children draw over earlier ones.
        this.leftButton = this.createButton(true);
        this.rightButton = this.createButton(false);
        this.progressBar = new ProgressBar(context);
        // A transparent track (color 0) with an opaque black fill (0xFF000000 written as a signed
        // int).
        this.progressBar.setProgressBackgroundDrawable(new ColorDrawable(0));
        this.progressBar.setProgressDrawable(new ColorDrawable(-16777216));
        BasicLayoutParams progressBarParams = this.createDefaultLayoutParams();
        progressBarParams.width = -1;
        // 1.8 dp converted to pixels; the parent measuring pass sizes the bar from these params
        // and onMeasure here keeps that height.
        progressBarParams.height = ColorUtils.dpToPx(context, 1.8F);
        // Hidden until a progress setter or the visibility attribute shows it.
        this.progressBar.setVisibility(View.GONE);
        this.addView(this.progressBar, progressBarParams);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
            if (typedArray != null) {
                // 0 means the attribute is absent, so no content is inflated.
                int contentResId = typedArray.getResourceId(R.styleable.TitleView_titleContent, 0);
                if (contentResId != 0) {
                    this.setContentView(contentResId);
                }

                // Falls back to the default title background when the attribute is missing.
                this.setBackgroundResource(typedArray.getResourceId(R.styleable.TitleView_titleBackground, R.drawable.title_bar_bg));
                if (typedArray.hasValue(R.styleable.TitleView_leftButtonImage)) {
                    this.setLeftImageDrawable(typedArray.getDrawable(R.styleable.TitleView_leftButtonImage));
                }

                if (typedArray.hasValue(R.styleable.TitleView_leftButtonText)) {
                    this.setLeftText(typedArray.getText(R.styleable.TitleView_leftButtonText));
                }

                if (typedArray.hasValue(R.styleable.TitleView_rightButtonImage)) {
                    this.setRightImageDrawable(typedArray.getDrawable(R.styleable.TitleView_rightButtonImage));
                }

                if (typedArray.hasValue(R.styleable.TitleView_rightButtonText)) {
                    this.setRightText(typedArray.getText(R.styleable.TitleView_rightButtonText));
                }

                // Applied after the image and text attributes, which show their buttons, so an
                // explicit visibility overrides them.
                if (typedArray.hasValue(R.styleable.TitleView_leftButtonVisibility)) {
                    this.leftButton.setVisibility(typedArray.getInt(R.styleable.TitleView_leftButtonVisibility, this.leftButton.getVisibility()));
                }

                if (typedArray.hasValue(R.styleable.TitleView_rightButtonVisibility)) {
                    this.rightButton.setVisibility(typedArray.getInt(R.styleable.TitleView_rightButtonVisibility, this.rightButton.getVisibility()));
                }

                this.showLine = typedArray.getBoolean(R.styleable.TitleView_showLine, true);
                if (typedArray.hasValue(R.styleable.TitleView_progressBarMin)) {
                    this.setProgressBarMin(typedArray.getFloat(R.styleable.TitleView_progressBarMin, this.progressBar.getMin()));
                }

                if (typedArray.hasValue(R.styleable.TitleView_progressBarMax)) {
                    this.setProgressBarMax(typedArray.getFloat(R.styleable.TitleView_progressBarMax, this.progressBar.getMax()));
                }

                if (typedArray.hasValue(R.styleable.TitleView_progressBarProgress)) {
                    this.setProgressBarProgress(typedArray.getFloat(R.styleable.TitleView_progressBarProgress, this.progressBar.getProgress()));
                }

                // Read last for the same reason: min, max and progress each show the bar.
                if (typedArray.hasValue(R.styleable.TitleView_progressBarVisibility)) {
                    this.progressBar.setVisibility(typedArray.getInt(R.styleable.TitleView_progressBarVisibility, this.progressBar.getVisibility()));
                }

                IoUtils.closeQuietly(typedArray);
                fromAttrs = true;
            }

            // Returns early once the attributes were read, since the background was already set
            // from them; with null attrs or a null typed array the default background is applied
            // below.
            if (fromAttrs) {
                return;
            }
        }

        this.setBackgroundResource(R.drawable.title_bar_bg);
    }

    /**
     * Adds a hidden button whose params say MATCH_PARENT; onMeasure replaces that with a square of
     * the title height.
     */
    private TitleButton createButton(boolean isLeft) {
        BasicLayoutParams params = this.createDefaultLayoutParams();
        params.width = -1;
        params.height = -1;
        TitleButton button = new TitleButton(this, isLeft);
        button.setVisibility(View.GONE);
        this.addView(button, params);
        return button;
    }

    /**
     * Records the top inset as the status bar height before the default handling runs; nothing
     * here requests a layout, so the value is used on the next measure.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        this.setStatusBarHeight(insets.top);
        return super.fitSystemWindows(insets);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // A Rect from reflection is used if one comes back (from API 29 it is an Insets). Otherwise
        // the Rect is rebuilt from the four inset getters. The insets are returned unchanged.
        Object systemInsets = ReflectUtils.invokeMethod(insets, "getSystemWindowInsets");
        // A null or non-Rect result takes the getter path below.
        Rect bounds = systemInsets instanceof Rect ? (Rect) systemInsets : null;
        if (bounds == null) {
            bounds = new Rect();
            bounds.set(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom()
            );
        }

        this.setStatusBarHeight(bounds.top);
        return insets;
    }

    /**
     * Only stores the value; it takes effect on the next onMeasure.
     */
    public void setStatusBarHeight(int height) {
        this.statusBarHeight = height;
    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec
    ) {
        // While no inset is known, a retry task is posted on each measure that still sees 0.
        if (this.statusBarHeight == 0) {
            if (this.statusBarRetry == null) {
                this.statusBarRetry = new StatusBarRetryTask(this, (byte) 0);
            }

            this.post(this.statusBarRetry);
        }

        // Example: a 72 px inset with the view at screen Y 0 gives extraHeight 72; at Y 200 the
        // difference is negative and is clamped to 0.
        this.locationY = this.getLocationYOnScreen();
        this.extraHeight = this.statusBarHeight - this.locationY;
        if (this.extraHeight < 0) {
            this.extraHeight = 0;
        }

        int titleHeight = this.getTitleHeight();
        // 1073741824 is MeasureSpec.EXACTLY, so the bar is exactly title height plus extraHeight
        // tall; the parent pass measures every visible child with this spec first, which gives the
        // progress bar its final size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(titleHeight + this.extraHeight, 1073741824));
        int measuredWidth = this.getMeasuredWidth();
        // Visible buttons are remeasured as exact squares of the title height, replacing the size
        // from the parent pass.
        int buttonWidthMeasureSpec = MeasureSpec.makeMeasureSpec(titleHeight, 1073741824);
        int buttonHeightMeasureSpec = MeasureSpec.makeMeasureSpec(titleHeight, 1073741824);
        if (this.leftButton.getVisibility() == 0) {
            this.leftButton.measure(buttonWidthMeasureSpec, buttonHeightMeasureSpec);
        }

        if (this.rightButton.getVisibility() == 0) {
            this.rightButton.measure(buttonWidthMeasureSpec, buttonHeightMeasureSpec);
        }

        // The content always gets the width left after two button widths, whether or not the
        // buttons are visible; for example a width of 1080 with a title height of 144 gives 792.
        int contentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth - titleHeight - titleHeight, 1073741824);
        int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(titleHeight, 1073741824);
        this.contentLayout.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
    }

    @Override
    public void onLayout(
            boolean changed,
            int left,
            int top,
            int right,
            int bottom
    ) {
        int width = right - left;
        int height = bottom - top;
        // This replaces BasicLayout.onLayout completely, so layoutChild and margins play no part.
        // Children start below the overlapped status bar area and end at the bottom, which gives
        // each a band exactly the title height tall.
        int startTop = this.extraHeight;
        int titleHeight = this.getTitleHeight();
        if (this.leftButton.getVisibility() == 0) {
            this.leftButton.layout(0, startTop, titleHeight, height);
        }

        if (this.rightButton.getVisibility() == 0) {
            this.rightButton.layout(width - titleHeight, startTop, width, height);
        }

        this.contentLayout.layout(titleHeight, startTop, width - titleHeight, height);
        if (this.progressBar.getVisibility() == 0) {
            // The progress bar is pinned to the bottom edge across the full width.
            this.progressBar.layout(0, height - this.progressBar.getMeasuredHeight(), width, height);
        }

        // Post the pending task at most once until it clears the flag again.
        if (!this.postPending) {
            this.postPending = true;
            this.post(this.pendingLayoutTask);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw so the line lies on top of the children, on the last pixel row.
        super.draw(canvas);
        if (this.showLine) {
            canvas.drawLine(0.0F, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1, this.dividerPaint);
        }

    }

    /**
     * Clears the buffer before the call, then returns only the Y entry.
     */
    private int getLocationYOnScreen() {
        this.locationOnScreen[0] = 0;
        this.locationOnScreen[1] = 0;
        this.getLocationOnScreen(this.locationOnScreen);
        return this.locationOnScreen[1];
    }

    /**
     * Forwards the TitleBar progress call, which also makes the bar visible.
     */
    @Override
    public final void setProgress(float progress) {
        this.setProgressBarProgress(progress);
    }
}
