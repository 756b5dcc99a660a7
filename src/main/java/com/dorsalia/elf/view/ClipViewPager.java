package com.dorsalia.elf.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.ScalePageTransformer;

/**
 * 自定义的viewpager，用于把点击事件传递给相邻的page
 */

public class ClipViewPager extends ViewPager
{

    private float downX;
    private float downY;

    public ClipViewPager(Context context)
    {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            float tempX = event.getX();
            float tempY = event.getY();

            if (Math.abs(tempX - downX) > 10 || Math.abs(tempY - downY) > 10)
            {
                return super.dispatchTouchEvent(event);
            }
            //找点击的View是否在其他两个page之中
            ClipViewPager pager = this;
            int childCount = pager.getChildCount();
            int currentItem = pager.getCurrentItem();
            int[] location = new int[2];
            View touchView = null;

            for (int i = 0; i < childCount; i++)
            {
                View childAt = pager.getChildAt(i);
                int tag = (int) childAt.getTag();
                childAt.getLocationOnScreen(location);
                int tempLeft = location[0];
                int tempTop = location[1];
                int tempRight = location[0] + childAt.getWidth();
                int tempBottom = location[1] + childAt.getHeight();

                if (tag < currentItem)
                {
                    tempRight = (int) (tempRight - ((1 - ScalePageTransformer.minScale) * 0.5 * childAt
                            .getWidth() + Math.abs(1 - ScalePageTransformer.maxScale) * 0.5 * childAt
                            .getWidth()));
                    tempLeft = (int) (tempLeft - ((1 - ScalePageTransformer.minScale) * 0.5 * childAt
                            .getWidth() + Math.abs(1 - ScalePageTransformer.maxScale) * 0.5 * childAt
                            .getWidth()));
                } else if (tag == currentItem)
                {
                    tempLeft = (int) (tempLeft + Math.abs(1 - ScalePageTransformer.maxScale) * childAt
                            .getWidth());
                } else if (tag > currentItem)
                {
                    tempRight = (int) (tempRight - Math.abs(1 - ScalePageTransformer.maxScale) * 0.5 *
                            childAt.getWidth());
                    tempLeft = (int) (tempLeft - Math.abs(1 - ScalePageTransformer.maxScale) * 0.5 * childAt
                            .getWidth());
                }

                float rawX = event.getRawX();
                float rawY = event.getRawY();
                if (rawX > tempLeft && rawX < tempRight && rawY > tempTop && rawY < tempBottom)
                {
                    //点击落在此View内
                    touchView = childAt;
                    break;
                }
            }

            if (touchView != null)
            {
                int tag = (int) touchView.getTag();
                if (getCurrentItem() != tag)
                {
                    setCurrentItem(tag);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
