/*
 * Places the visible children in a fixed number of equal-width columns and fills rows left to
 * right. Layout type 0 gives every cell the same height, the column width times cellAspectRatio,
 * and forces each child to exactly that size. Any other type measures each child at its natural
 * height and makes each row as tall as its tallest child. onMeasure and onLayout walk the children
 * in the same order and skip non-visible ones, so their row grouping must match. Children carry
 * margin params, which shrink each child inside its cell.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup
{
	/**
	 * The context-only constructor reads no attributes, so these defaults apply: 2 columns, square
	 * cells, layout type 0.
	 */
	private int columnsCount = 2;
	/**
	 * Cell height divided by cell width, used only by layout type 0.
	 */
	private float cellAspectRatio = 1.0f;
	private int layoutType = 0;

	public GridLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public GridLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public GridLayout(Context context)
	{
		super(context);
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Grids);
		columnsCount = array.getInt(R.styleable.Grids_columnsCount, columnsCount);
		array.recycle();

		array = context.obtainStyledAttributes(attrs, R.styleable.Size);
		cellAspectRatio = array.getFloat(R.styleable.Size_scaleY, cellAspectRatio);
		array.recycle();

		array = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);
		layoutType = array.getInt(R.styleable.GridLayout_gridLayoutType, layoutType);
		array.recycle();
	}

	public void setLayoutType(int type)
	{
		layoutType = type;
		requestLayout();
	}

	/**
	 * Does not call the base method, so no scale transform is applied; the value only sets the
	 * cell ratio.
	 */
	@Override
	public void setScaleY(float scaleY)
	{
		this.cellAspectRatio = scaleY;
		requestLayout();
	}

	public void setColumnsCount(int count)
	{
		this.columnsCount = count;
		requestLayout();
	}

	/**
	 * Both INVISIBLE and GONE children are excluded from the count.
	 */
	private int getVisibleChildCount()
	{
		int count = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i)
		{
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE)
			{
				++count;
			}
		}
		return count;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childCount = getVisibleChildCount();
		// Example: 600px wide with no padding and 3 columns gives 200px cells, and 7 visible
		// children make ceil(7 / 3) = 3 rows.
		int width = ((r - l) - getPaddingLeft() - getPaddingRight()) / columnsCount;
		int rowsCount = (int) Math.ceil((float) childCount / columnsCount);
		int i = 0;
		int top = getPaddingTop();
		if (layoutType == 0)
		{
			// With a ratio of 0.5, the 200px cells are 100px tall.
			int height = (int) (width * cellAspectRatio);
			for (int rowIdx = 0; rowIdx < rowsCount && i < getChildCount(); ++rowIdx)
			{
				int bottom = top + height;
				// colIdx advances only for visible children, so hidden children leave no gap in
				// the row.
				for (int colIdx = 0; colIdx < columnsCount && i < getChildCount(); ++i)
				{
					View child = getChildAt(i);
					if (child.getVisibility() != View.VISIBLE) continue;
					int left = width * colIdx + getPaddingLeft();
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
					child.layout(left + lp.leftMargin, top + lp.topMargin, left + width - lp.rightMargin, bottom - lp.bottomMargin);
					++colIdx;
				}
				top = bottom;
			}
		} else
		{
			top = getPaddingTop();
			int colIdx, rowIdx, bottom, thMaxHeight;
			View child;
			ViewGroup.MarginLayoutParams lp;
			for (rowIdx = 0; rowIdx < rowsCount && i < getChildCount(); ++rowIdx)
			{
				thMaxHeight = 0;
				// i keeps running across rows, so each row resumes at the next child.
				for (colIdx = 0; colIdx < columnsCount && i < getChildCount(); ++i)
				{
					child = getChildAt(i);
					if (child.getVisibility() == View.VISIBLE)
					{
						int left = getPaddingLeft() + width * colIdx;
						lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
						int measuredHeight = child.getMeasuredHeight();
						// bottom includes both margins, so the row height counts them too.
						bottom = top + measuredHeight + lp.bottomMargin + lp.topMargin;

						child.layout(left + lp.leftMargin, top + lp.topMargin, left + width - lp.rightMargin, bottom - lp.bottomMargin);
						if (thMaxHeight < bottom - top)
						{
							thMaxHeight = bottom - top;
						}
						++colIdx;
					}
				}
				// The next row starts below the tallest cell of this one.
				top += thMaxHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthAfterPadding = width - getPaddingLeft() - getPaddingRight();
		// Integer division; any leftover pixels stay unused at the right edge.
		int childWidth = widthAfterPadding / columnsCount;

		int childCount = getVisibleChildCount();
		int rowsCount = (int) Math.ceil((float) childCount / columnsCount);
		if (layoutType == 0)
		{
			int height = (int) (childWidth * cellAspectRatio);
			// Example: 3 rows of 100px cells plus padding.
			int totalHeight = rowsCount * height + getPaddingTop() + getPaddingBottom();

			for (int i = 0; i < getChildCount(); ++i)
			{
				View child = getChildAt(i);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
				int cw = childWidth - lp.leftMargin - lp.rightMargin;
				int ch = height - lp.topMargin - lp.bottomMargin;
				// Each child is forced to its cell size minus margins, so the child's own size
				// request is ignored.
				child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, totalHeight);

		} else
		{
			int totalHeight, rowMaxHeight;
			totalHeight = getPaddingTop();
			totalHeight += getPaddingBottom();

			int i = 0;
			for (int rowIdx = 0; rowIdx < rowsCount; ++rowIdx)
			{
				rowMaxHeight = 0;
				for (int colIdx = 0; colIdx < columnsCount; ++i)
				{
					if (i >= getChildCount()) break;
					View child = getChildAt(i);
					if (child.getVisibility() != VISIBLE) continue;
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
					int cw = childWidth - lp.leftMargin - lp.rightMargin;
					// Under UNSPECIFIED the child picks its own height, and the margins already
					// held in ch are then added to it.
					int ch = lp.topMargin + lp.bottomMargin;
					child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(ch, MeasureSpec.UNSPECIFIED));

					ch += child.getMeasuredHeight();
					if (rowMaxHeight < ch)
					{
						rowMaxHeight = ch;
					}
					++colIdx;
				}
				// Each row adds its tallest child, including margins, mirroring how onLayout
				// advances top.
				totalHeight += rowMaxHeight;
			}
			setMeasuredDimension(width, totalHeight);
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		// Every child gets MarginLayoutParams, which the casts in onMeasure and onLayout rely on.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new MarginLayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		// Any other params type is converted through generateLayoutParams(LayoutParams).
		return p instanceof MarginLayoutParams;
	}
}
