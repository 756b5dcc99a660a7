/*
 * A container that fixes one of its measured dimensions as the other times a proportion, with
 * every child forced to fill it. The proportion comes from an XML attribute written either as
 * "a:b", giving a divided by b, or as a plain number. By default, height is derived from width.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按给定的比例进行布局
 */
public class ProportionLayout extends BasicLayout {
    /**
     * Multiplier applied to the base dimension; it stays 1 when the attribute is missing or cannot
     * be parsed.
     */
    private float proportion = 1;
    /**
     * True derives height from width; false derives width from height.
     */
    private boolean baseWidth = true;

    public ProportionLayout(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public ProportionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public ProportionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionLayout);
            if (a != null) {
                baseWidth = a.getBoolean(R.styleable.ProportionLayout_isBaseWidth, baseWidth);
                String pString = a.getString(R.styleable.ProportionLayout_proportion);
                if (pString != null) {
                    // The "a:b" form needs exactly two parts that are digits only after trimming.
                    if (pString.contains(":")) {
                        String[] pArray = pString.split(":");
                        if (pArray.length == 2) {
                            pArray[0] = pArray[0].trim();
                            pArray[1] = pArray[1].trim();

                            // Numbers too large for an int throw and are caught, leaving the
                            // proportion unchanged.
                            if (TextUtils.isDigitsOnly(pArray[0]) && TextUtils.isDigitsOnly(pArray[1])) {
                                try {
                                    int numerator = Integer.parseInt(pArray[0]);
                                    int denominator = Integer.parseInt(pArray[1]);

                                    // Both parts must be positive; "3:4" gives 0.75.
                                    if (numerator > 0 && denominator > 0) {
                                        proportion = numerator * 1.0f / denominator;
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    } else {
                        try {
                            // Any text without a colon is parsed as a float; a failure keeps the
                            // previous value.
                            proportion = Float.parseFloat(pString);
                        } catch (Exception ignored) {
                        }
                    }
                }

                a.recycle();
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The given params object itself is changed to MATCH_PARENT in both dimensions; null
        // params are passed on untouched.
        if (params != null) {
            // 子视图强制填满
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        super.addView(child, index, params);
    }

    //按比例计算测量规格
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthPendingSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightPendingSize = MeasureSpec.getSize(heightMeasureSpec);

        // The base dimension keeps the parent's mode and size; only the derived one is forced to
        // EXACTLY.
        if (baseWidth) {
            heightMode = MeasureSpec.EXACTLY;
            // With a width of 900 and "1:2", the height becomes 450; the cast drops any fraction.
            heightPendingSize = (int) (widthPendingSize * proportion);
        } else {
            widthMode = MeasureSpec.EXACTLY;
            widthPendingSize = (int) (heightPendingSize * proportion);
        }

        // The rebuilt specs go to the superclass, which measures the children against the
        // proportional size.
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthPendingSize, widthMode);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPendingSize, heightMode);

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }
}
