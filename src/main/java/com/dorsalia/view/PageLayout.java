/*
 * Lays its children out side by side as full-width pages and lets the user swipe between them
 * horizontally. Pages are placed in child order, or in the order of the ids passed to setOrder,
 * with a visible header view first and a visible footer view last. onInterceptTouchEvent decides
 * when a horizontal drag starts, and onTouchEvent then scrolls the content with the finger. On
 * release, onTouchEvent snaps to the nearest page, or to a neighbour page after a fast enough
 * swipe, by starting the Scroller. computeScroll then advances that animation frame by frame and
 * posts the page-changed notifier once the target page is reached. The touch methods, onLayout and
 * computeScroll share currentPageIndex, pendingScrollOffset and dragging.
 */
package com.dorsalia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.ui.listeners.FrameLayoutParams;
import app.ui.listeners.OnPageChangedListener;
import app.ui.listeners.OnViewScrollListener;
import app.ui.listeners.PageChangedNotifier;
import app.ui.listeners.PageInterpolator;
import app.ui.listeners.ViewUtils;

/**
 * 页面布局
 * 支持头和脚视图的左右切换
 */
@TargetApi(14)
public class PageLayout extends BasicFrameLayout {
    /**
     * Fling thresholds in dp and dp per second; init multiplies them by the screen density.
     */
    private static final float MIN_FLING_VELOCITY = 400F;
    private static final float MIN_FLING_DISTANCE = 50F;

    /**
     * Static, so every PageLayout's Scroller uses this one interpolator instance.
     */
    private static final Interpolator scrollInterpolator = new PageInterpolator();

    private OnPageChangedListener pageChangedListener;
    private OnViewScrollListener viewScrollListener;
    private Scroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int minFlingDistance;
    private int touchSlop;
    private float lastMotionX;
    private float downX;
    private VelocityTracker velocityTracker;
    /**
     * Distance of the scroll position from the current page while dragging. A relayout during a
     * drag then keeps the content under the finger. It is reset to 0 on every down, up and cancel.
     */
    private float pendingScrollOffset = 0;
    /**
     * Target page as an index into the laid-out pages, header included; it is set when a drag is
     * released and read back by onLayout and computeScroll.
     */
    private int currentPageIndex = 0;
    private boolean laidOut = false;

    private View headerView;
    private View footerView;

    /**
     * When false, both touch methods hand events straight to the superclass, so no paging gestures
     * happen.
     */
    private boolean canScroll = true;

    // 这个字段记录是否在拖动
    private boolean dragging = false;

    //页面顺序
    private int[] pageOrder = null;

    /**
     * Page last reported through the notifier; starting at -1 makes the first finished
     * computeScroll post once even for page 0.
     */
    private int lastNotifiedPage = -1;
    /**
     * Child count seen at the previous layout, so onLayout can post a notification when children
     * are added or removed.
     */
    private int lastChildCount = 0;

    //页面变化通知
    private Runnable pageChangedNotifier = new PageChangedNotifier(this);

    //供页面变化通知读取监听器
    public static OnPageChangedListener getPageChangedListener(PageLayout layout) {
        // Static accessor that takes the layout, so the notifier built with this layout can read
        // the listener field.
        return layout.pageChangedListener;
    }

    public PageLayout(Context context) {
        super(context);

        init(context);
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * With a density of 3, the thresholds become 1200 px/s for the fling velocity and 150 px for
     * the fling distance; the maximum velocity and touch slop come already scaled from
     * ViewConfiguration.
     */
    private void init(Context context) {
        scroller = new Scroller(context, scrollInterpolator);

        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        minFlingVelocity = (int) (MIN_FLING_VELOCITY * density);
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        touchSlop = viewConfig.getScaledTouchSlop();
        minFlingDistance = (int) (MIN_FLING_DISTANCE * density);
    }

    //获取目标页
    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    //获取目标下标，头视图返回-100，脚视图返回-101
    public int getCurrentPage() {
        // Translates the raw index into a content-page index. With a header and 5 visible
        // children, index 0 gives -100, and index 2 gives 1. With a footer, index 4 gives -101.
        int currentPageIndex = this.currentPageIndex;
        int mode = -1;
        if (headerView != null) {
            if (currentPageIndex == 0) {
                mode = -100;
            }
        }

        if (mode == -1) {
            if (footerView != null) {
                //footer要独立出来
                if (currentPageIndex == getVisiblePageCount() - 1) {
                    mode = -101;
                }
            }
        }

        if (mode == -1) {
            if (headerView != null) {
                currentPageIndex--;
            }
            // Index 0 can still reach here when a header exists but the footer check did not
            // match, so the decrement is clamped at 0.
            return currentPageIndex < 0 ? 0 : currentPageIndex;
        } else {
            return mode;
        }
    }

    //获取真正的页面
    private int getCurrentPageIndexReal() {
        int pageWidth = getWidth();

        //滚动结束以后，要判断移动到的那个位置
        int xCount = getScrollX();

        int xCurrentPageOffset = pageWidth / 2;//刚好在一半的情况下取四舍五入
        return (xCount + pageWidth - xCurrentPageOffset) / pageWidth;
    }

    //获取当前页面的id
    public int getCurrentPageId() {
        // Walks the pages in layout order and counts only visible content pages. It returns the id
        // of the one whose position equals getCurrentPage().
        int pageCount = getChildCount();
        int[] rOrd = pageOrder;
        int curPage = getCurrentPage();

        // The id order is used only when it has exactly one entry per child, matching the check in
        // onLayout.
        if (rOrd != null && rOrd.length != pageCount) {
            //总数对不上，这个order就不要了
            rOrd = null;
        }

        View hView = headerView;
        View fView = footerView;

        int currentPage = 0;
        View currentView;

        for (int i = 0; i < pageCount; i++) {
            if (rOrd != null) {
                if (i < 0 || i >= rOrd.length) {
                    currentView = null;
                } else {
                    currentView = findViewById(rOrd[i]);
                }
            } else {
                currentView = getChildAt(i);
            }

            if (currentView == null) {
                continue;
            }

            if (hView == currentView) {
                //跳过headerView
                continue;
            }

            if (fView == currentView) {
                //跳过footerView
                continue;
            }

            if (currentView.getVisibility() != VISIBLE) {
                //只统计可见的页面
                continue;
            }

            // currentPage starts at 0 and only grows, so the -100 and -101 header and footer codes
            // never match and fall through to return 0.
            if (curPage == currentPage) {
                return currentView.getId();
            }
            currentPage++;
        }
        return 0;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each call moves to the Scroller's current
        // position and invalidates again, which requests the next frame until the animation
        // finishes.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();

            scrollTo(currX, currY);
            invalidate();
        } else if (lastNotifiedPage != currentPageIndex) {
            //有些情况下有页面改变，但是没有动画
            //那么就额外执行一次吧
            lastNotifiedPage = currentPageIndex;
            if (pageChangedListener != null) {
                post(pageChangedNotifier);
            }
        }
    }

    //设置布局的顺序
    public void setOrder(int... ids) {
        // The ids take effect at the next layout and are ignored there unless their count equals
        // the child count.
        pageOrder = ids;

        requestLayout();
    }

    private int getFixedCurrentRealPage() {
        // Clamps currentPageIndex into 0 to childCount - 1. With no children, cnt - 1 is -1, which
        // the second check raises back to 0.
        int cnt = getChildCount();
        int curPage = currentPageIndex;

        if (curPage >= cnt) {
            curPage = cnt - 1;
        }
        if (curPage < 0) {
            curPage = 0;
        }
        return curPage;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cnt2 = getChildCount();
        // Clamped first so that a page index left over from a larger child set still maps to an
        // existing child.
        int curPage = getFixedCurrentRealPage();//保证在不出错的情况下filter移动的时候仍然能够保证页面的正常显示

        final int cnt = getChildCount();

        final int paddingLeft = getPaddingLeft();
        int paddingRight = r - l - getPaddingRight();//右边留出来的距离
        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();//底部留出来的距离
        int width = r - l;

        int[] rOrd = pageOrder;

        int offset = 0;
        View currentView;

        //headerView放在第一页
        if (isVisible(headerView)) {
            // Every page gets the full width r - l, and offset advances by that width after each
            // placed page, so page n starts at n times width.
            currentView = headerView;
            layoutChild(currentView, paddingLeft + offset, paddingRight + offset, paddingTop, paddingBottom);
            offset += width;
        }

        // Views named in the order are looked up by id; header, footer and invisible views are
        // skipped here because they are placed separately or not at all.
        if (rOrd != null && rOrd.length == cnt) {
            for (int i = 0; i < cnt; i++) {
                currentView = findViewById(rOrd[i]);
                if (isScrollablePage(currentView)) {
                    layoutChild(currentView, paddingLeft + offset, paddingRight + offset, paddingTop, paddingBottom);
                    offset += width;
                }
            }
        } else {
            for (int i = 0; i < cnt; i++) {
                currentView = getChildAt(i);
                if (isScrollablePage(currentView)) {
                    layoutChild(currentView, paddingLeft + offset, paddingRight + offset, paddingTop, paddingBottom);
                    offset += width;
                }
            }
        }

        if (isVisible(footerView)) {
            currentView = footerView;
            //footerView放在最后一页
            layoutChild(currentView, paddingLeft + offset, paddingRight + offset, paddingTop, paddingBottom);
        }

        // Restores the scroll to the current page plus any drag in progress. With width 1080, page
        // 2 and an offset of -300, this scrolls to 1860.
        scrollTo((int) (curPage * width + pendingScrollOffset), 0);
        laidOut = true;

        // The first layout with children also posts, because lastChildCount starts at 0.
        if (lastChildCount != cnt2) {
            lastChildCount = cnt2;
            //子视图数量变化时通知
            if (pageChangedListener != null) {
                post(pageChangedNotifier);
            }
        }
    }

    private boolean isScrollablePage(View currentView) {
        // Content pages exclude the header and footer, which onLayout places at the two ends.
        return isVisible(currentView) && currentView != headerView && currentView != footerView;
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public int getVisiblePageCount() {
        // Counts header and footer too, since each of them is laid out as a page; the scroll and
        // fling limits rely on this total.
        int cnt = getChildCount();
        int count = 0;

        View child;

        for (int i = 0; i < cnt; i++) {
            child = getChildAt(i);
            if (child == null) {
                continue;
            }

            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            count++;
        }

        return count;
    }

    private boolean isTouchInPage(float yRawAxis) {
        // Tests y against the vertical extent of the child at the clamped page index. Both callers
        // reach this only after checking that there is at least one child.
        View child = getChildAt(getFixedCurrentRealPage());
        int y1 = child.getTop();
        int y2 = child.getBottom();
        return yRawAxis >= y1 && yRawAxis <= y2;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled or empty layout intercepts nothing beyond the superclass default.
        if (!(canScroll && getChildCount() > 0)) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Once a drag has started, every further move is stolen from the children; a move
                // before that falls through to the default branch to test the slop.
                if (dragging) {
                    return true;
                }
            }

            default: {
                float x = ev.getX();
                float y = ev.getY();

                // Masked here, unlike the outer switch, so only the action type is compared.
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = x;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE:
                        // Measured against the down position, so the slop may be exceeded over
                        // several events.
                        final int xDiff = (int) Math.abs(x - downX);
                        // A drag starts only when the finger has moved more than the touch slop
                        // horizontally and the touch lies within the current page's vertical
                        // bounds.
                        if (xDiff > touchSlop && isTouchInPage(y)) {
                            dragging = true;
                        }
                        break;
                }

                if (dragging) {
                    ViewUtils.disallowParentIntercept(this);
                }

                // Returning dragging sends later events to onTouchEvent. lastMotionX gives
                // onTouchEvent's first move a starting point.
                lastMotionX = x;
                return dragging;
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // When enabled, this method returns true for every event, so the layout consumes the whole
        // gesture.
        if (!(canScroll && getChildCount() > 0)) {
            return super.onTouchEvent(ev);
        }

        float x = ev.getX();
        float y = ev.getY();

        int width = getWidth();
        int curX = getScrollX();
        // Nearest page to the current scroll position. With width 1000, a scroll of 1400 gives
        // page 1 and 1600 gives page 2.
        int newPage = (curX + width - width / 2) / width;

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            //按下屏幕
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so the finger picks the content up where the animation left
                // it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                if (isTouchInPage(y)) {
                    // 按下的位置在当前页面的范围内
                    dragging = true;
                    pendingScrollOffset = 0; //每次按下重置
                }
                break;

            //抬起手指或者cancel
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pendingScrollOffset = 0; //每次抬起重置
                if (dragging) {
                    dragging = false;
                    VelocityTracker vTracker = velocityTracker;
                    // Velocity in pixels per second, capped at the platform maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int xVelocity = (int) VelocityTrackerCompat.getXVelocity(vTracker, 0);
                    int deltaX = (int) (x - downX);

                    // Both conditions must hold for a fling. A fling moves one page from the
                    // nearest page, not from the page where the drag began: from a scroll of 1600
                    // with width 1000, a leftward fling targets page 3.
                    if (Math.abs(deltaX) > minFlingDistance && Math.abs(xVelocity) > minFlingVelocity) {
                        // 滑动距离足够
                        if (deltaX > 0) {
                            // 滑到上一页
                            newPage -= 1;
                        } else {
                            // 滑到下一页
                            newPage += 1;
                        }

                        // Bounds use the visible page count, including header and footer, so a
                        // fling past either end stays on the last or first page.
                        int pageCount = getVisiblePageCount();
                        if (newPage >= pageCount) {
                            newPage = pageCount - 1;
                        }

                        if (newPage < 0) {
                            newPage = 0;
                        }

                        currentPageIndex = newPage;
                        // The Scroller animates from the current x to newPage * width;
                        // computeScroll then applies each step.
                        scroller.startScroll(getScrollX(), getScrollY(), newPage * width - curX, 0);
                    } else {
                        // move to current page
                        int currPageX = newPage * width;
                        // A slow or short release snaps back to whichever page is nearest.
                        currentPageIndex = newPage;
                        scroller.startScroll(getScrollX(), getScrollY(), currPageX - curX, 0);
                    }
                    invalidate();
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                break;

            // 正在移动的状态
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    //移动的过程中禁止拦截
                    ViewUtils.disallowParentIntercept(this);

                    // Moving the finger left gives a positive delta, which scrolls toward the next
                    // page.
                    int deltaX = (int) (lastMotionX - x);
                    scrollBy(deltaX, 0);
                    // The offset is relative to the page that onLayout restores.
                    pendingScrollOffset = this.getScrollX() - this.getWidth() * getFixedCurrentRealPage();
                    lastMotionX = x;
                }
                break;
        }

        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        int width = getWidth();
        // Keeps the scroll between the first and last visible page. With 3 visible pages of width
        // 1080, x is held in 0 to 2160.
        int maxX = (getVisiblePageCount() - 1) * width;
        int maxY = (getVisiblePageCount() - 1) * getHeight();

        if (x < 0) {
            x = 0;
        } else {
            if (x > maxX) {
                x = maxX;
            }
        }

        if (y < 0) {
            y = 0;
        } else {
            if (y > maxY) {
                y = maxY;
            }
        }

        super.scrollTo(x, y);

        if (viewScrollListener != null) {
            getWidth();
            getVisiblePageCount();
            getHeight();
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        pageChangedListener = listener;
    }

    public void setOnViewScrollListener(OnViewScrollListener listener) {
        viewScrollListener = listener;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Routed through scrollTo so relative scrolls get the same clamping.
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    //覆盖addView.对于headerView和footerView的特殊处理
    //通过锁死index来保证headerView和footerView固定存在
    @Override
    public void addView(@NonNull View view, int index, ViewGroup.LayoutParams params) {
        final ViewGroup.LayoutParams lp;

        // Params that fail the check are rebuilt, which also forces MATCH_PARENT width through the
        // generate overrides below.
        if (checkLayoutParams(params)) {
            lp = params;
        } else {
            lp = generateLayoutParams(params);
        }

        // Shifts explicit indices past the header so it stays at index 0, capped at the current
        // child count.
        if (headerView != null && index >= 0) {
            index++; //从1开始计算
            int cnt = getChildCount();
            if (index > cnt) {
                index = cnt;
            }
        }

        if (footerView != null) {
            //非法的索引放到footerView的位置
            int fIndex = indexOfChild(footerView);
            // Negative indices and indices past the footer are moved to the footer's slot, so new
            // views go before it. With children H, A, B, F, addView(v, 5) becomes 6, then 4, then
            // 3, giving H, A, B, v, F.
            if (index > fIndex || index < 0) {
                if (fIndex < 0) {
                    index = 0;
                } else {
                    index = fIndex;
                }
            }
        }

        super.addView(view, index, lp);
    }

    @Override
    public void removeView(@NonNull View view) {
        // Header and footer cannot be detached through this method; it throws instead of removing
        // them.
        if (view == headerView) {
            throw new RuntimeException("Can not remove header view by removeView, please use removeHeaderView");
        }

        if (view == footerView) {
            throw new RuntimeException("Can not remove footer view by removeView, please use removeFooterView");
        }

        super.removeView(view);
    }

    @Override
    protected final FrameLayoutParams generateDefaultLayoutParams() {
        // Every child is forced to match the layout's width, so each one is exactly one page wide.
        FrameLayoutParams lp = super.generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return lp;
    }

    @Override
    public final FrameLayoutParams generateLayoutParams(AttributeSet attrs) {
        FrameLayoutParams lp = super.generateLayoutParams(attrs);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return lp;
    }

    @Override
    protected final FrameLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        FrameLayoutParams lp = super.generateLayoutParams(p);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        return lp;
    }

    /**
     * 是否可以滑动
     *
     * @param canScroll true 可以滑动，false 不可以滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

}
