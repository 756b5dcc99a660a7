package com.dorsalia.elf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ui.listeners.CountDownTicker;
import app.ui.listeners.ProgressCallback;
import app.ui.listeners.ProgressTicker;

/**
 * 自定义倒计时进度条
 * 带跳过文字
 */
public class CountDownProgressView extends TextView
{

    private String skipText = "跳过";
    /*当前倒计时用户设置的默认时间*/
    private long defaultTime = 5000;
    /*需要显示的时间*/
    private long remainingSeconds = 5;
    /*时间间隔*/
    private long tickInterval;

    private int height;
    private int width;
    /*文字大小*/
    private int textSize;
    /*画笔*/
    private Paint paint;
    /*圆底背景色*/
    private int fillColor;
    /*圆环宽度*/
    private int strokeWidth;
    private int defaultStrokeWidth;
    /*底色*/
    private int baseColor;
    /*半径缩进量*/
    private int circRadiusGap;
    /*圆半径*/
    private int radius;
    /*文字颜色*/
    private int textColor;
    /*圆环颜色(进度条颜色)*/
    private int strokeColor;

    private String timeText;
    /* 矩形 */
    private Rect drawingRect;
    private int centerX;
    private int centerY;
    private int progress = 0;
    private RectF arcRect;
    private Runnable progressTask = new CountDownTicker(this);

    private Runnable countdownTask = new ProgressTicker(this);

    private ProgressCallback progressListener;

    public static int clampPercent(int value)
    {
        if (value > 100)
        {
            value = 100;
        } else if (value < 0)
        {
            value = 0;
        }
        return value;
    }

    public static long decrementRemainingSeconds(CountDownProgressView view) {
        return view.remainingSeconds--;
    }

    public static Runnable getProgressTask(CountDownProgressView view) {
        return view.progressTask;
    }

    public static long getRemainingSeconds(CountDownProgressView view) {
        return view.remainingSeconds;
    }

    public static long getTickInterval(CountDownProgressView view) {
        return view.tickInterval;
    }

    public static Runnable getCountdownTask(CountDownProgressView view) {
        return view.countdownTask;
    }

    public static ProgressCallback getProgressListener(CountDownProgressView view) {
        return view.progressListener;
    }

    public static String setTimeText(CountDownProgressView view, String text) {
        view.timeText = text;
        return text;
    }

    public static int setProgress(CountDownProgressView view, int value) {
        view.progress = value;
        return value;
    }

    public static int getProgress(CountDownProgressView view) {
        return view.progress;
    }

    public CountDownProgressView(Context context)
    {
        super(context);
        initDefaults();
    }

    public CountDownProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDefaults();

    }

    private void initDefaults()
    {
        paint = new Paint();
        drawingRect = new Rect();
        arcRect = new RectF();
        fillColor = Color.parseColor("#292929");
        strokeColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#ffffff");
        baseColor = Color.parseColor("#292929");
        timeText = "0S";

        /*设定文字大小*/
        float textScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        textSize = (int) (11 * textScale + 0.5f);
        /*设定圆环大小*/
        float strokeScale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = (int) (2 * strokeScale + 0.5f);
        defaultStrokeWidth = strokeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        /*指定宽高为正方形*/
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        if (width > height)
        {
            height = width;
        } else
        {
            width = height;
        }
        setMeasuredDimension(width, height);

    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        /*获取padding*/
        int padding_left = getPaddingLeft();
        int padding_top = getPaddingTop();
        int padding_right = getPaddingRight();
        int padding_bottom = getPaddingBottom();

        radius = (width / 2) - padding_left - circRadiusGap;

        getDrawingRect(drawingRect);

        centerX = drawingRect.centerX();

        centerY = drawingRect.centerY();

        paint = new Paint();
        //设置画笔的填充style
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);


        Rect rect = new Rect();
        rect.set(0, 0, width, height);

        paint.setAntiAlias(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(drawingRect.centerX(), drawingRect.centerY(),
                radius, paint);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        int temp_progress = progress * 360 / 100;
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcRect.set(drawingRect.left + padding_left, drawingRect.top + padding_top, drawingRect.right -
                padding_right, drawingRect.bottom - padding_bottom);
        canvas.drawArc(arcRect, temp_progress - 90, 360 - temp_progress, false, paint);

        Paint skipPaint = getPaint();
        skipPaint.setColor(textColor);
        skipPaint.setAntiAlias(true);
        skipPaint.setTextSize(textSize);
        skipPaint.setTextAlign(Paint.Align.CENTER);
        float skipFontMetrics = skipPaint.descent() + skipPaint.ascent();
        float skipBaselineY = centerY - skipFontMetrics / 2 + skipPaint.ascent() /
                2;
        canvas.drawText(skipText, centerX, skipBaselineY, skipPaint);


        /*绘制文字*/
        Paint textPaint = getPaint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textFontMetrics = textPaint.descent() + textPaint.ascent();
        float textBaselineY = centerY - textFontMetrics / 2 - textPaint.ascent() /
                2;
        canvas.drawText(timeText, centerX, textBaselineY, textPaint);


    }

    public void setText(String skipText)
    {
        this.skipText = skipText;
    }

    /*设置默认时间，单位 毫秒*/
    public void setDefaultTime(long defaultTime)
    {
        this.defaultTime = defaultTime;
    }

    /*设置剩余的时间，单位毫秒*/
    public void setTimeMillis(long remain)
    {
        if (defaultTime > remain)
        {
            remainingSeconds = remain;
        } else
        {
            remainingSeconds = defaultTime;
        }
        tickInterval = remainingSeconds / 100;
        remainingSeconds = Math.round(remainingSeconds / 1000f);
        timeText = String.valueOf(remainingSeconds) + "S";
        invalidate();
    }


    public void setProgressListener(ProgressCallback progressListener)
    {
        this.progressListener = progressListener;
    }

    public final void restartTasks() {
        removeCallbacks(progressTask);
        removeCallbacks(countdownTask);
        post(progressTask);
        post(countdownTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                int tempX = (int) event.getX();
                int tempY = (int) event.getY();
                if (Math.abs(tempX - drawingRect.centerX()) <= 2 * radius && Math.abs(tempY - drawingRect.centerY())
                        <= 2 * radius)
                {
                    Log.e("countDownProgressView", "-----------------onTouchEvent---------------------");
                }

        }
        return super.onTouchEvent(event);
    }

    //设置圆半径的缩进量，默认为0
    public void setmCircRadiusGap(int circRadiusGap)
    {
        this.circRadiusGap = circRadiusGap;
    }
}
