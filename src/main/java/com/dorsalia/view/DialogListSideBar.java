/*
 * Draws a vertical strip of item titles and reports which item the finger is over. onTouchEvent
 * turns the touch Y into an item index using the same even slot height that onDraw uses. It stores
 * that index as the touch point and passes the item to the click listener. onDraw highlights that
 * item in yellow and also repeats its title in the top padding area. Releasing or cancelling
 * clears the touch point.
 */
package com.dorsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.ColorUtils;
import app.ui.listeners.SideBarItem;
import app.ui.listeners.OnSideBarClickListener;

public class DialogListSideBar extends View {

    private List<SideBarItem> items = new ArrayList<>();
    private float topPadding,bottomPadding;
    /**
     * touchPoint -1 means no item is touched. Unselected text is translucent white.
     */
    private int touchPoint = -1,unselectedColor = 0xB1FFFFFF;
    private Paint textPaint;
    private OnSideBarClickListener sideBarClickListener;

    /**
     * Synchronized because the touch handler writes the touch point and onDraw reads it.
     */
    public synchronized int getTouchPoint() {
        return touchPoint;
    }

    public synchronized void setTouchPoint(int touchPoint) {
        this.touchPoint = touchPoint;
    }

    public DialogListSideBar(Context context) {
        super(context);
        initPaint(context);
    }

    public DialogListSideBar(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaint(context);
    }

    public DialogListSideBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * Text size is 10dp and stroke width 2dp. The padding is captured once here; afterwards only
     * setPaddingTop changes the top value.
     */
    private void initPaint(Context context){
        float textSize = 10, margin = 2;
        textPaint = new Paint();
        textSize = ColorUtils.dpToPx(context, textSize);
        margin = ColorUtils.dpToPx(context, margin);
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        textPaint.setColor(unselectedColor);
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(margin);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    public void setItems(List<SideBarItem> items){
        // Keeps the caller's list reference, so later changes to that list show up on the next
        // draw.
        this.items = items;
        invalidate();
    }

    public void setPaddingTop(float topPadding){
        this.topPadding = topPadding;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs, but its return value is ignored.
        super.onTouchEvent(event);
        int i = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A touch above the list area is not consumed.
                if(i < topPadding){
                    return false;
                }else{
                    //计算当前的点击的Item
                    int index = (int) ((i - topPadding) / ((getMeasuredHeight() - topPadding - bottomPadding) / items.size()));
                    // Example: height 400, top and bottom padding 20 and 12 items give 30px slots,
                    // so y = 95 maps to (95 - 20) / 30 = 2. A touch in the bottom padding is
                    // clamped to the last item.
                    if (index >= items.size()) {
                        index = items.size() - 1;
                    } else if (index < 0) {
                        index = 0;
                    }
                    //更新点击位置
                    setTouchPoint(index);
                    // The listener fires on every DOWN and MOVE, even when the index has not
                    // changed.
                    if (items.size() > 0 && sideBarClickListener != null) {
                        OnSideBarClickListener listener = sideBarClickListener;
                        listener.onSideBarClick(items.get(index));
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setTouchPoint(-1);
                // The redraw is delayed by 800 ms, so the highlight stays visible briefly after
                // release.
                postInvalidateDelayed(800);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight;
        // Integer division: a width of 52 gives 52 / 5 * 3 = 30. Titles are center-aligned at this
        // x.
        float x = getMeasuredWidth() / 5 * 3;
        if(items.size() > 0){
            itemHeight = (getMeasuredHeight() - topPadding - bottomPadding) / items.size();
            int point = getTouchPoint();
            for(int i=0; i<items.size(); i++){
                if(i == point){
                    textPaint.setColor(0xFFFFFF00);
                    // The touched title is also drawn with its baseline halfway through the top
                    // padding.
                    canvas.drawText(String.valueOf(items.get(i).title),x,topPadding/2, textPaint);
                    // Each baseline sits at the bottom of the item's slot, not at its middle.
                    canvas.drawText(String.valueOf(items.get(i).title), x, topPadding + ( (i+1) * itemHeight), textPaint);
                }else{
                    textPaint.setColor(unselectedColor);
                    canvas.drawText(String.valueOf(items.get(i).title),x,topPadding + ( (i+1) * itemHeight), textPaint);
                }
            }
        }
        super.onDraw(canvas);
    }

    public void setOnSideBarClickListener(OnSideBarClickListener onSideBarClickListener){
        this.sideBarClickListener = onSideBarClickListener;
    }
}
