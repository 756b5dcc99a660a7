/*
 * A custom view that, while started, draws two arcs that spin and repeatedly widen and narrow.
 * init takes paint, stroke width and speed from defaults or layout attributes. onSizeChanged fixes
 * the arc rectangle to the central half of the view's width and height. onDraw advances the angles
 * and calls invalidate to ask for the next frame. start and stop toggle the running flag and the
 * visibility, and onDraw draws nothing while running is false.
 */
package com.dorsalia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.ui.listeners.DrawableUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class RotateLoadingView extends View {

    private int loadingColor;
    private float sweepAngle;
    private int strokeWidth;
    private RectF arcBounds;
    /**
     * The two start angles begin 180 degrees apart and advance by the same amount each frame, so
     * the arcs stay opposite each other.
     */
    private int startAngle = 10;
    private int secondStartAngle = 190;
    /**
     * True while the sweep is widening and false while it narrows; onDraw flips it at the 160 and
     * 10 degree limits.
     */
    private boolean growing = true;
    /**
     * Sweep change per frame, set from loadingSpeed / 4 with integer division: a speed of 10 gives
     * 2, not 2.5.
     */
    private float speedStep;
    private int loadingSpeed;
    private Paint paint;
    /**
     * onDraw draws and schedules new frames only while this is true; start sets it and stop clears
     * it.
     */
    private boolean running = false;

    public RotateLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RotateLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        loadingColor = Color.WHITE;
        // Six dp converted to pixels, so the default stroke scales with screen density.
        strokeWidth = dpToPx(context);
        loadingSpeed = 10;
        if (attrs != null) {
            // Layout values replace the defaults just set, and an attribute left out gets the same
            // default through the fallback argument.
            TypedArray arr = context.obtainStyledAttributes(attrs, R$styleable.RotateLoadingView);
            loadingColor = arr.getColor(R$styleable.RotateLoadingView_loading_color, Color.WHITE);
            strokeWidth = arr.getDimensionPixelSize(R$styleable.RotateLoadingView_loading_width, dpToPx(context));
            loadingSpeed = arr.getInt(R$styleable.RotateLoadingView_loading_speed, 10);
            // recycle hands the TypedArray back for reuse, so it must not be read after this line.
            arr.recycle();
        }

        // Computed after the attributes are read, so it follows a speed given in the layout.
        speedStep = loadingSpeed / 4;
        paint = new Paint();
        paint.setColor(loadingColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // Stroke style with round caps draws each arc as a curved line with rounded ends rather
        // than a filled wedge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change resets the sweep to its 10 degree minimum.
        sweepAngle = 10;
        arcBounds = new RectF(w * 0.25f, h * 0.25f, w * 0.75f, h * 0.75f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (running) {
            paint.setColor(loadingColor);
            // Passing false for useCenter draws only the curve, with no lines to the centre.
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
            canvas.drawArc(arcBounds, secondStartAngle, sweepAngle, false, paint);
            startAngle += loadingSpeed;
            secondStartAngle += loadingSpeed;
            // Angles wrap past 360 by subtracting 360: with speed 10, a start of 355 becomes 365
            // and then 5.
            if (startAngle > 360) {
                startAngle = startAngle - 360;
            }
            if (secondStartAngle > 360) {
                secondStartAngle = secondStartAngle - 360;
            }
            // While growing and below 160, the sweep gains speedStep; while shrinking and above
            // loadingSpeed, it loses twice that. Together with the unconditional step further
            // down, speed 10 gives +4 on a growing frame and a net -2 on a shrinking one.
            if (growing) {
                if (sweepAngle < 160) {
                    sweepAngle += speedStep;
                    invalidate();
                }
            } else if (sweepAngle > loadingSpeed) {
                sweepAngle -= 2 * speedStep;
                invalidate();
            }

            // Checked after the change above, so direction flips on the frame where the sweep
            // reaches a limit.
            if (sweepAngle >= 160 || sweepAngle <= 10) {
                growing = !growing;
                invalidate();
            }
            // Applied on every running frame on top of the change above. The invalidate that
            // follows keeps the animation going even when neither branch changed the sweep.
            sweepAngle += speedStep;
            invalidate();
        }
    }

    /**
     * Takes effect on the next drawn frame, since onDraw reapplies loadingColor to the paint each
     * time.
     */
    public void setLoadingColor(int loadingColor) {

        this.loadingColor = loadingColor;
    }

    public int getLoadingColor() {

        return loadingColor;
    }

    /**
     * The invalidate is needed to draw the first frame; after that, onDraw reschedules itself
     * while running stays true.
     */
    public final void start() {
        DrawableUtils.setBackground(this, getResources().getDrawable(R$drawable.loading_bg));
        this.setVisibility(VISIBLE);
        running = true;
        invalidate();
    }

    /**
     * running is cleared before invalidate so the final pass draws nothing and requests no further
     * frames; then the view is hidden.
     */
    public final void stop() {
        running = false;
        invalidate();
        this.setVisibility(GONE);
    }

    /**
     * The cast truncates the converted size: 6 dp at density 1.5 gives 9 pixels.
     */
    private static int dpToPx(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
    }
}
