/*
 * A draggable slider built on ProgressBar. It adds a thumb drawable drawn over the progress, moves
 * the thumb with the progress position and turns horizontal drags into progress values. With a
 * positive grainSize from the layout, progress snaps to steps of that size above min; this is kept
 * as a step count in grainIndex, and the listener hears the snapped value. init must set
 * thumbOffset before copying it into ProgressBar's startOffset and endOffset.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.ui.listeners.OnSeekBarChangeListener;
import app.ui.listeners.ViewUtils;

public class SeekBar extends ProgressBar {
    private Drawable thumbDrawable;
    /**
     * Reused scratch rectangle for the touch hit test, so ACTION_DOWN allocates nothing.
     */
    private Rect thumbBounds;
    /**
     * Half the thumb's intrinsic width; pos minus and plus this value give the thumb's left and
     * right edges.
     */
    private int thumbOffset;
    private boolean dragging = false;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    /**
     * Step size for progress; a value of 0 or less turns stepping off.
     */
    private float grainSize = 0;
    /**
     * Count of steps above min, so the snapped progress is min + grainIndex * grainSize.
     */
    private float grainIndex = 0;

    public SeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        thumbBounds = new Rect();
        // Read through super before stepping is set up, so this is the plain ProgressBar value.
        float progress = super.getProgress();

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R$styleable.SeekBar);
            if (arr != null) {
                thumbDrawable = arr.getDrawable(R$styleable.SeekBar_thumbDrawable);
                grainSize = arr.getFloat(R$styleable.SeekBar_grainSize, grainSize);
                arr.recycle();
            }
        }

        // Finds the step that holds the starting progress, rounding up to the next step. With min
        // 0 and grain 10, a progress of 25 is first bracketed by 20 and 30 at i = 3, so index 3
        // gives 30; a progress of exactly 20 gives index 2. The index stays 0 if no step matches
        // before prevStep passes max.
        if (grainSize > 0) {
            float prevStep = getMin() + grainSize * 0;
            float nextStep;
            for (int i = 0; prevStep <= getMax(); i++, prevStep = nextStep) {
                nextStep = getMin() + grainSize * i;
                if (progress >= prevStep && progress <= nextStep) {
                    grainIndex = i;
                    break;
                }
            }
        }

        // Falls back to the bundled thumb when the layout gives none or there are no attributes.
        if (thumbDrawable == null) {
            thumbDrawable = ResourcesCompat.getDrawable(this.getResources(), R$drawable.seek_bar_thumb, context.getTheme());
        }

        if (thumbDrawable != null) {
            // The callback lets the thumb ask this view to redraw when its state or animation
            // changes.
            thumbDrawable.setCallback(this);
            thumbOffset = thumbDrawable.getIntrinsicWidth() / 2;
        }

        // With no thumb available, both offsets stay 0.
        startOffset = endOffset = thumbOffset;
    }

    @Override
    protected final void layoutDrawables(int width, int height) {
        setDrawableBounds(height / 2, width, height, thumbDrawable);

        super.layoutDrawables(width, height);
    }

    @Override
    protected final boolean setProgressInternal(float newProgress, boolean fromUser) {
        // Reports a change only after the base class accepts it. With stepping on, the change is
        // measured against the snapped getProgress and rounded to whole steps half away from zero.
        // With grain 10, +14 moves 1 step, +15 moves 2 and -15 moves -2, while a change under one
        // grain returns false.
        if (super.setProgressInternal(newProgress, fromUser)) {
            if (grainSize > 0) {
                int indexDistance = 0;

                float changedProgress = newProgress - getProgress();
                if (Math.abs(changedProgress) >= grainSize) {
                    if (changedProgress > 0) {
                        indexDistance = (int) ((changedProgress / grainSize) + 0.5F);
                    } else if (changedProgress < 0) {
                        indexDistance = (int) ((changedProgress / grainSize) - 0.5F);
                    }

                    // grainIndex itself is not bounded here; getProgress clamps the value derived
                    // from it to min..max.
                    grainIndex += indexDistance;

                    if (onSeekBarChangeListener != null) {
                        onSeekBarChangeListener.onProgressChanged(getMin() + (grainIndex * grainSize));
                    }

                    return true;
                }
            } else {
                // Without stepping, the raw new value is reported.
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onProgressChanged(newProgress);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public float getProgress() {
        // With stepping on, this returns min + grainIndex * grainSize clamped to min..max: min 0,
        // grain 10, index 12 and max 100 give 100.
        if (grainSize <= 0) {
            return super.getProgress();
        } else {
            float progress = getMin() + (grainIndex * grainSize);
            if (progress < getMin()) {
                return getMin();
            } else if (progress > getMax()) {
                return getMax();
            }
            return progress;
        }
    }

    @Override
    protected final void updateDrawableState(final int[] drawableState) {
        super.updateDrawableState(drawableState);

        final Drawable thumbDrawable = this.thumbDrawable;
        // Only a stateful thumb takes the new state, which lets a pressed state set on touch
        // change the thumb's look.
        if (thumbDrawable != null && thumbDrawable.isStateful()) {
            thumbDrawable.setState(this.getDrawableState());
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A touch counts as a hit when it falls within the thumb's current bounds moved
                // right by thumbOffset.
                thumbBounds.set(thumbDrawable.getBounds());
                thumbBounds.left += thumbOffset;
                thumbBounds.right += thumbOffset;

                // On a hit, returning true keeps later events of the gesture coming here, and
                // disallowParentIntercept is called on this view.
                if (thumbBounds.contains(x, y)) {
                    dragging = true;
                    if (onSeekBarChangeListener != null) {
                        OnSeekBarChangeListener listener = onSeekBarChangeListener;
                    }
                    setPressed(true);

                    ViewUtils.disallowParentIntercept(this);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ends a drag that began on the thumb; otherwise the event goes on to
                // ProgressBar's handling.
                if (dragging) {
                    setPressed(false);
                    dragging = false;
                    if (onSeekBarChangeListener != null) {
                        OnSeekBarChangeListener listener = onSeekBarChangeListener;
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Maps x to progress across drawableWidth pixels, treating points left of
                // startOffset as 0. With min 0, max 100, startOffset 20 and drawableWidth 200, x =
                // 120 gives 50.
                int xf = x - startOffset;
                int position = xf < 0 ? 0 : xf;
                setProgressInternal((position * (max - min) / drawableWidth) + min, true);
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void setProgressPosition(int pos) {
        // Centres the thumb horizontally on pos while keeping its top and bottom.
        if (thumbDrawable != null) {
            Rect b = thumbDrawable.getBounds();
            thumbDrawable.setBounds(pos - thumbOffset, b.top, pos + thumbOffset, b.bottom);
            super.setProgressPosition(pos);
        }
    }

    @Override
    protected final void drawProgressDrawables(Canvas canvas) {
        // The base drawables are drawn first so that the thumb appears on top of them.
        super.drawProgressDrawables(canvas);

        final Drawable thumbDrawable = this.thumbDrawable;
        if (thumbDrawable != null) {
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    protected final int getMaxIntrinsicHeight() {
        // Takes the taller of the base height and the thumb's intrinsic height so the view leaves
        // room for the thumb; the -1 used when there is no thumb lets the base height win.
        int height = super.getMaxIntrinsicHeight();
        int maxHeight = thumbDrawable == null ? -1 : thumbDrawable.getIntrinsicHeight();
        return height < maxHeight ? maxHeight : height;
    }
}
