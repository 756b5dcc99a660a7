package com.dorsalia.elf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.ColorUtils;
import app.ui.listeners.NineGridClickListener;
import app.ui.listeners.NineGridImageLoader;

/**
 * Shows up to nine pictures: one at the single-image size, four as 2 x 2, otherwise three columns.
 * The cells come from the loader, which also loads their images and handles their taps.
 */
public class NineGridImageView extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private NineGridImageLoader imageLoader;
    private List imageList = new ArrayList();
    private Object itemClickListener;
    private final List<ImageView> imageViews = new ArrayList<>();
    private int singleImgSize;
    private final int gap;
    private int columns;
    private int rows;
    private int cellSize;

    public static NineGridImageLoader getImageLoader(NineGridImageView view) {
        return view.imageLoader;
    }

    public static List getImageList(NineGridImageView view) {
        return view.imageList;
    }

    public static Object getItemClickListener(NineGridImageView view) {
        return view.itemClickListener;
    }

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gap = ColorUtils.dpToPx(context, 4);
    }

    public void setAdapter(NineGridImageLoader loader) {
        imageLoader = loader;
    }

    public void setSingleImgSize(int size) {
        singleImgSize = size;
    }

    @SuppressWarnings("unchecked")
    public void setImagesData(List list) {
        removeAllViews();
        imageList = list == null ? new ArrayList() : list;
        int count = Math.min(imageList.size(), MAX_COUNT);
        if (count == 0) {
            return;
        }
        columns = count == 1 ? 1 : (count == 4 ? 2 : 3);
        rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            ImageView imageView;
            if (i < imageViews.size()) {
                imageView = imageViews.get(i);
            } else {
                imageView = imageLoader.createImageView(getContext());
                imageView.setOnClickListener(new NineGridClickListener(this, i));
                imageViews.add(imageView);
            }
            addView(imageView, generateDefaultLayoutParams());
            imageLoader.loadImage(getContext(), imageView, imageList.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
            return;
        }
        if (count == 1 && singleImgSize > 0) {
            cellSize = singleImgSize;
        } else {
            cellSize = (width - gap * 2) / 3;
        }
        int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int usedWidth = cellSize * columns + gap * (columns - 1);
        int usedHeight = cellSize * rows + gap * (rows - 1);
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                usedHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
