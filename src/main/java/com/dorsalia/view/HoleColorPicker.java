/*
 * Variant of ColorPicker that draws each palette entry as an antialiased circle with a shadow
 * drawable over it. The block matching the current color gets a translucent rounded-square
 * background. Each constructor builds holePaint after the base constructor returns, then loads the
 * shadow and the optional background-color attribute.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

public class HoleColorPicker extends ColorPicker
{
	private Paint holePaint;
	private Drawable holeShadow;

	public HoleColorPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		holePaint = new Paint();
		holePaint.setAntiAlias(true);
		holePaint.setStyle(Paint.Style.FILL);
		// The default selection background is mostly transparent black; a layout attribute can
		// replace it.
		holePaint.setColor(0x1F000000);

		// This private initialize is separate from the base class one, which has already run.
		initialize(context, attrs);
	}

	public HoleColorPicker(Context context)
	{
		super(context);

		holePaint = new Paint();
		holePaint.setAntiAlias(true);
		holePaint.setStyle(Paint.Style.FILL);
		holePaint.setColor(0x1F000000);

		initialize(context, null);
	}

	public HoleColorPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		holePaint = new Paint();
		holePaint.setAntiAlias(true);
		holePaint.setStyle(Paint.Style.FILL);
		holePaint.setColor(0x1F000000);

		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
		holeShadow = ResourcesCompat.getDrawable(getResources(), R.drawable.hole_color_picker_shadow, context.getTheme());

		if (attrs != null)
		{
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HoleColorPicker);
			if (array != null)
			{
				holePaint.setColor(array.getColor(R.styleable.HoleColorPicker_colorPickerSelectedBackgroundColor, holePaint.getColor()));
				array.recycle();
			}
		}
	}

	@Override
	protected void setUpColorPaint(Paint colorPaint)
	{
		super.setUpColorPaint(colorPaint);
		colorPaint.setAntiAlias(true);
	}

	@Override
	protected final void drawBlock(Canvas canvas, int color, int selectiveColor, Paint colorPaint, RectF rect)
	{
		// For a block 100px wide, r = 50 * 0.8235294, about 41.2px, and the selection corner
		// radius is half of that.
		float r = (rect.width() / 2f) * 0.8235294f;
		if (color == selectiveColor)
		{
			float cornerRadius = r / 2f;
			// The selection background is drawn first, so the circle sits on top of it.
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, holePaint);
		}
		canvas.drawCircle(rect.centerX(), rect.centerY(), r, colorPaint);
		// The shadow covers the whole block and is drawn last, above the circle.
		holeShadow.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
		holeShadow.draw(canvas);
	}
}
