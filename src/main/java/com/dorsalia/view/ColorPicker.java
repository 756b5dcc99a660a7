/*
 * Draws a fixed palette of colors as a grid of blocks and lets the user pick one by touch.
 * Construction reads the palette and grid shape from XML attributes, falling back to eight
 * built-in colors when none are given, then settles the row and column counts and allocates the
 * block grid. onSizeChanged fills that grid with cell rectangles, and both onDraw and hitTest read
 * them. Touch handling records the block that was hit, then stores its color as currentColor and
 * notifies the listener, either on release or while the finger moves, depending on
 * confirmOnTouchUp. Subclasses can change the paint setup and how each block is drawn.
 */
package com.dorsalia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import app.ui.listeners.ColorUtils;
import app.ui.listeners.ViewUtils;
import app.ui.listeners.OnColorChangedListener;

public class ColorPicker extends View
{
	/**
	 * Palette in row-major order: entry i sits at row i / columnsCount and column i %
	 * columnsCount.
	 */
	private int[] colors;
	private Paint colorPaint;
	private OnColorChangedListener colorChangedListener;

	/**
	 * 选中的颜色
	 */
	private int currentColor;
	/**
	 * 1dp in pixels, used both as the width of the selection outline and as the inset between its
	 * two rings.
	 */
	private float strokeWidth;
	/**
	 * One rectangle per grid cell, allocated in initialize and filled in onSizeChanged. Cells past
	 * the end of the palette still get a rectangle.
	 */
	private RectF[][] blockRects;
	/**
	 * Block found by the last successful hitTest. In confirm-on-up mode the release must land
	 * inside this same rectangle to count.
	 */
	private RectF selectedRect = null;
	private int selectedIndex = -1;
	/**
	 * Reused for every block in onDraw, so drawing allocates no rectangles.
	 */
	private final RectF drawRect = new RectF();
	/**
	 * 是否正方形对齐
	 */
	private boolean forceSquare = false;
	private float blockPadding = 0;
	/**
	 * 列数
	 */
	private int columnsCount = 0;
	/**
	 * 行数
	 */
	private int rowsCount = 0;
	/**
	 * When true a color is chosen only on release. When false it changes as soon as the finger
	 * touches or drags over a block.
	 */
	private boolean confirmOnTouchUp = true;
	private final RectF selectionRect = new RectF();
	private final Paint selectionPaint = new Paint();

	public ColorPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initialize(context, attrs);
	}

	public ColorPicker(Context context)
	{
		super(context);
		this.initialize(context, null);
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.initialize(context, attrs);

	}

	public void setOnColorChangedListener(OnColorChangedListener listener)
	{
		colorChangedListener = listener;
	}

	/**
	 * Uses postInvalidate, so it can be called off the UI thread. It does not notify the listener;
	 * only touch input does.
	 */
	public void setCurrentColor(int color)
	{
		currentColor = color;
		postInvalidate();
	}

	public int getCurrentColor()
	{
		return currentColor;
	}

	/**
	 * Must finish before any measure or draw, because it sets the palette, both counts, colorPaint
	 * and blockRects.
	 */
	private void initialize(Context context, AttributeSet attrs)
	{
		// Set 1dp default border width
		strokeWidth = 1 * context.getResources().getDisplayMetrics().density;

		selectionPaint.setAntiAlias(true);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeWidth(strokeWidth);

		// Read colors and layout attributes
		if (attrs != null)
		{
			// Palette and layout flags come from the ColorPicker styleable; the grid counts come
			// from the shared Grids styleable read below.
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorPicker);
			CharSequence[] colorArray = array.getTextArray(R.styleable.ColorPicker_colors);
			if (colorArray != null)
			{
				colors = new int[colorArray.length];
				for (int i = 0; i < colorArray.length; ++i)
				{
					colors[i] = ColorUtils.parseColor(colorArray[i]);
				}
			} else
			{
				setDefaultColors();
			}
			forceSquare = array.getBoolean(R.styleable.ColorPicker_forceSquare, forceSquare);
			confirmOnTouchUp = array.getBoolean(R.styleable.ColorPicker_confirmColorWhenTouchUp, confirmOnTouchUp);
			blockPadding = array.getDimension(R.styleable.ColorPicker_blockPadding, blockPadding);

			array.recycle();

			array = context.obtainStyledAttributes(attrs, R.styleable.Grids);
			columnsCount = array.getInt(R.styleable.Grids_columnsCount, 0);
			rowsCount = array.getInt(R.styleable.Grids_rowsCount, 0);
			array.recycle();
		} else
		{
			setDefaultColors();
		}

		// Settles the grid shape so that every palette entry has a cell.
		if (columnsCount <= 0)
		{
			if (rowsCount <= 0)
			{
				// With neither count set, all colors go in a single row, for example 8 columns by
				// 1 row for the default palette.
				columnsCount = colors.length;
				rowsCount = 1;
			} else
			{
				// With only rows set, 8 colors and rowsCount 3 give ceil(8 / 3) = 3 columns.
				columnsCount = (int) Math.ceil((float) colors.length / rowsCount);
			}
		} else
		{
			// With columns set, 8 colors and 3 columns need 3 rows, so a rowsCount of 2 is raised
			// to 3. A larger rowsCount is kept, which leaves empty cells.
			int neededRowsCount = (int) Math.ceil((float) colors.length / columnsCount);
			if (rowsCount < neededRowsCount)
			{
				rowsCount = neededRowsCount;
			}
		}

		colorPaint = new Paint();
		// Subclass hook, run during construction before any subclass field is initialized.
		setUpColorPaint(colorPaint);

		// Sized once here, so the counts cannot change after construction.
		blockRects = new RectF[rowsCount][columnsCount];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		switch (widthMode)
		{
			case MeasureSpec.AT_MOST:
			case MeasureSpec.EXACTLY:
		}
		switch (heightMode)
		{
			case MeasureSpec.EXACTLY:
				break;

			default:
				height = (width - getPaddingLeft() - getPaddingRight()) * rowsCount / columnsCount + getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		int top = getPaddingTop();
		int bottom = getPaddingBottom();
		int left = getPaddingLeft();
		int right = getPaddingRight();

		int contentWidth = w - left - right;
		int contentHeight = h - top - bottom;
		// The content area is split evenly into cells.
		float blockWidth = contentWidth / (float) columnsCount;
		float blockHeight = contentHeight / (float) rowsCount;
		// forceSquare shrinks the longer side to match the shorter one and centers the grid. For
		// example, 800x200 with 8 columns and 1 row gives 100x200 cells, so top moves down by 50
		// and the cells become 100x100.
		if (forceSquare && blockWidth != blockHeight)
		{
			if (blockWidth > blockHeight)
			{
				// The compound assignment to an int truncates the float offset.
				left += (contentWidth - blockHeight * columnsCount) / 2f;
				blockWidth = blockHeight;
			} else
			{
				top += (contentHeight - blockWidth * rowsCount) / 2f;
				blockHeight = blockWidth;
			}
		}

		float posY = top;
		for (int i = 0; i < rowsCount; ++i)
		{
			float posX = left;
			for (int j = 0; j < columnsCount; ++j)
			{
				blockRects[i][j] = new RectF(posX, posY, posX + blockWidth, posY + blockHeight);
				posX += blockWidth;
			}
			posY += blockHeight;
		}
	}

	private void setDefaultColors()
	{
		colors = new int[]
				{
						Color.WHITE, Color.BLACK, Color.BLUE, Color.RED, Color.GREEN, Color.CYAN, Color.DKGRAY, Color.GRAY
				};
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 点击颜色方案
		if (confirmOnTouchUp)
		{
			// On press, only hitTest runs, to record the block under the finger. Nothing changes
			// until release.
			if (event.getAction() == MotionEvent.ACTION_DOWN && hitTest(event.getX(), event.getY()))
			{

			} else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// The release counts only inside the block that was pressed. The selection is then
				// cleared so that a later release cannot reuse a stale block.
				if (selectedRect != null && selectedRect.contains(event.getX(), event.getY()))
				{
					// Picking the color already current plays no sound and does not call the
					// listener.
					if (selectedIndex >= 0 && selectedIndex < colors.length && colors[selectedIndex] != currentColor)
					{
						setCurrentColor(colors[selectedIndex]);                // 设置新颜色的状态
						playSoundEffect(SoundEffectConstants.CLICK);    //产生点击的声音
						if (colorChangedListener != null)
						{
							OnColorChangedListener listener = colorChangedListener;
							int color = currentColor;
							listener.onColorChanged(color);
						}
					}
					selectedRect = null;
					selectedIndex = -1;
				}
			}
		} else
		{

			// 点击了view
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			// The mask removes the pointer index, so secondary-pointer events do not match DOWN or
			// MOVE.
			if (action == MotionEvent.ACTION_DOWN)
			{
				// Keep the parent from intercepting the touch sequence
				ViewUtils.disallowParentIntercept(this);
			}
			if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && hitTest(event.getX(), event.getY()))
			{
				// hitTest returns true only for a cell below the palette length, so selectedIndex
				// is a valid palette index here.
				if (currentColor != colors[selectedIndex])
				{
					setCurrentColor(colors[selectedIndex]);
					if (colorChangedListener != null)
					{
						OnColorChangedListener listener = colorChangedListener;
						int color = currentColor;
						listener.onColorChanged(color);
					}
				}
			}
		}
		// Every event is consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Walks the cells in row-major order while counting palette indices. It stops once the count
	 * reaches the palette length, so trailing empty cells never match. On a hit it records the
	 * block in selectedRect and selectedIndex.
	 */
	private boolean hitTest(float x, float y)
	{
		int columns = columnsCount, rows = rowsCount, n = colors.length;
		int i = 0;
		RectF rects[][] = blockRects;

		for (int row = 0; row < rows; ++row)
		{
			for (int col = 0; col < columns; ++col)
			{
				if (rects[row][col].contains(x, y))
				{
					selectedRect = rects[row][col];
					selectedIndex = i;
					return true;
				}
				++i;
				// With 8 colors in a 3x3 grid, the ninth cell is never tested.
				if (i >= n) return false;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int n = colors.length;
		int columns = columnsCount, rows = rowsCount;
		int color = 0, i = 0;
		int colors[] = this.colors;
		RectF rects[][] = blockRects;
		RectF drawRect = this.drawRect;
		float blockPadding = this.blockPadding;
		Paint colorPaint = this.colorPaint;

		for (int row = 0; row < rows; ++row)
		{
			for (int col = 0; col < columns; ++col)
			{
				// Cells past the end of the palette are painted with color 0.
				if (i < n)
				{
					color = colors[i];
				} else
				{
					color = 0;
				}
				// Each block is inset by blockPadding on all four sides, which leaves gaps between
				// neighbors.
				drawRect.set(rects[row][col]);
				drawRect.left += blockPadding;
				drawRect.top += blockPadding;
				drawRect.right -= blockPadding;
				drawRect.bottom -= blockPadding;

				colorPaint.setColor(color);
				// The block's color is compared with currentColor, so if a color appears in the
				// palette twice, every copy is marked.
				drawBlock(canvas, color, currentColor, colorPaint, drawRect);

				i++;
			}
		}
	}

	/**
	 * Override this method if you want to set up extra info on paint (like antialias).
	 *
	 * @param colorPaint Paint instance used for color painting
	 */
	protected void setUpColorPaint(Paint colorPaint)
	{

	}

	/**
	 * Override this method if you want to draw another shape of color block, or want some extra drawing.
	 * Drawing below isn't the only choice, other methods like canvas.drawCircle should also be suitable.
	 *
	 * @param canvas         Canvas for drawing
	 * @param color          The color to be shown in th block
	 * @param selectiveColor The selected color
	 * @param colorPaint     The paint instance which will be used to draw the color on canvas
	 * @param rect           The bounds of the color block
	 */
	protected void drawBlock(Canvas canvas, int color, int selectiveColor, Paint colorPaint, RectF rect)
	{
		canvas.drawRect(rect, colorPaint);

		if (color == selectiveColor)
		{
			Paint selectionPaint = this.selectionPaint;
			RectF selectionRect = this.selectionRect;
			float strokeWidth = this.strokeWidth;
			// The selection mark is two concentric outlines, black and then white, each inset by
			// one stroke width.
			selectionRect.set(rect.left + strokeWidth, rect.top + strokeWidth, rect.right - strokeWidth, rect.bottom - strokeWidth);
			selectionPaint.setColor(Color.BLACK);
			canvas.drawRect(selectionRect, selectionPaint);
			selectionRect.set(selectionRect.left + strokeWidth, selectionRect.top + strokeWidth, selectionRect.right - strokeWidth,
					selectionRect.bottom - strokeWidth);
			selectionPaint.setColor(Color.WHITE);
			canvas.drawRect(selectionRect, selectionPaint);
		}
	}
}
