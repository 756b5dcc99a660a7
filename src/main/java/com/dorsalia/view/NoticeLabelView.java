/*
 * Text label, centered, on a rounded background whose corner radius is recomputed from the view
 * height and line count whenever the size or text size changes. draw paints that background before
 * the base drawing, so the text sits on top.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NoticeLabelView extends TextView
{
	private Paint backgroundPaint;
	private float cornerRadius = 0;
	private RectF bounds = new RectF();

	public NoticeLabelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context, attrs);
	}

	public NoticeLabelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public NoticeLabelView(Context context)
	{
		super(context);
		initialize(context, null);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
		// The resource color is the default, and the noticeLabelColor attribute overrides it.
		int bgColor = getResources().getColor(R.color.edit_text_bg);
		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoticeLabelView);
			if (a != null)
			{
				bgColor = a.getColor(R.styleable.NoticeLabelView_noticeLabelColor, bgColor);
				a.recycle();
			}
		}
		backgroundPaint = new Paint();
		backgroundPaint.setColor(bgColor);
		backgroundPaint.setAntiAlias(true);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateCornerRadius();
	}

	@Override
	public void setTextSize(float size)
	{
		super.setTextSize(size);
		updateCornerRadius();
	}

	@Override
	public void setTextSize(int unit, float size)
	{
		super.setTextSize(unit, size);
		updateCornerRadius();
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Painted in draw rather than onDraw, so the background lies under everything the base
		// class draws.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
		super.draw(canvas);
	}

	private void updateCornerRadius()
	{
		// A line count of 0 before layout is treated as 1.
		int lines = getLineCount();
		if (lines <= 1)
		{
			lines = 1;
		}

		bounds.set(0, 0, getWidth(), getHeight());
		// A 40px-high label gives a radius of 20 for one line, making a pill shape, and 10 for two
		// lines.
		cornerRadius = (getHeight() / 2f) / lines;
	}
}
