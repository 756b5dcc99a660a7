/*
 * Runs a dialog as its own window added straight to the WindowManager, built on an ActivityContext
 * attached to a page. The constructors attach to the page, apply the dialog theme and create a
 * BaseDialogWindow; the window is configured and created lazily by setupWindow on the first show
 * or on restore. Clicks from the DialogView content reach onClick and buttonListener through
 * DialogClickForwarder. Key events the window does not consume come back through the
 * KeyEvent.Callback methods, so a released back key becomes a BACK click. The showing flag ties
 * show, dismiss and the saved state together.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorsalia.content.ActivityContext;
import com.dorsalia.content.R;

/**
 * 基于Activity实现的快速dialog模型。
 * 通过一个独立的Window类实现对窗口的展示。
 * 其布局模型有{@link DialogContext#createContentView()}提供。
 * 将一些快速这届对应的按钮事件抽象出来。
 * 可以通过重写{@link #onClick(ClickableDialog, DialogButton)}对多个事件群进行实现。
 *
 * @see ViewFinder
 * @see ClickableDialog
 * @see OnDialogClickListener
 * @see DialogView
 * @see ActivityContext
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DialogContext extends ActivityContext implements KeyEvent.Callback, ClickableDialog, WindowEventHandler {

    /** 保存dialog是否显示 */
    private static final String dialogShowingKey;
    /** 保存dialog视图层次 */
    private static final String dialogHierarchyKey;

    static {
        // Keys are prefixed with the package name because their entries are merged flat into
        // outState alongside the base class's own entries.
        dialogShowingKey = AppConfig.packageName + ":dialogShowing";
        dialogHierarchyKey = AppConfig.packageName + ":dialogHierarchy";
    }

    /** 进场动画资源ID */
    private int enterAnimation = 0;

    /** 展示状态 */
    private boolean showing = false;

    /**
     * Package-private so DialogClickForwarder can read it after onClick has run; when null, only
     * onClick sees button clicks.
     */
    OnDialogClickListener buttonListener;
    private WindowManager windowManager;

    /**
     * Built at field initialisation with this, so it already exists when createContentView hands
     * it to the DialogView.
     */
    private OnDialogClickListener lis = new DialogClickForwarder(this);

    /**
     * 提供默认的{@link DialogView}模型，
     * 其按钮点击事件转发给{@link #onClick(ClickableDialog, DialogButton)}和{@link #buttonListener}。
     *
     * @return 返回对应实现类实例。
     */
    @Override
    @NonNull
    protected final ViewGroup createContentView() {
        DialogView dialogView = new DialogView(this);
        dialogView.setOnDialogClickListener(lis);
        return dialogView;
    }

    /**
     * 获取一个Dialog实例。
     *
     * @param page 显示Dialog依附多Page
     */
    public DialogContext(Activity page) {
        // The page is attached before initWindow, which looks up the WindowManager through this
        // context.
        attach(page);
        initWindow();
    }

    public DialogContext(ActivityContext page) {
        attach(page);
        initWindow();
    }


    /**
     * 初始化Window属性
     */
    private void initWindow() {
        // The dialog theme is applied before the window is created; onApplyThemeResource below
        // reads the enter animation from the theme.
        setTheme(R.style.Dialog);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Only the window object is created here; its settings and performCreate wait for
        // setupWindow.
        BaseDialogWindow window = new BaseDialogWindow(this);
        setWindow(window);
    }

    /**
     * 保存dialog状态
     * 值得注意的是：每次保存会产生一个新的#Bundle
     * 保存字段
     * <ul>
     *     <li>1.dialogShowingKey 写入#showing</li>
     *     <li>2.dialogHierarchyKey 视图层次结构状态</li>
     * </ul>
     *
     * @param outState 写入分解状态
     */
    @Override
    protected final void saveDialogState(@NonNull Bundle outState) {
        super.saveDialogState(outState);
        // Entries are collected in a fresh Bundle and then copied into outState with putAll, so
        // they sit beside the base class's entries rather than in a nested bundle.
        Bundle dialogState = new Bundle();
        dialogState.putBoolean(dialogShowingKey, showing);
        // The view hierarchy is saved only once the window has been created; before that only the
        // showing flag is written, and restoreDialogState then does nothing.
        if (isCreated()) {
            Bundle windowState = window.saveHierarchyState();
            dialogState.putBundle(dialogHierarchyKey, windowState);
        }
        outState.putAll(dialogState);
    }

    /**
     * 重新加载dialog状态
     * 存在视图层次结构状态时恢复窗口，并按dialogShowingKey重新展开
     *
     * @param savedState 待状态实例
     */
    @Override
    protected final void restoreDialogState(@NonNull Bundle savedState) {
        super.restoreDialogState(savedState);
        // Everything hinges on the hierarchy bundle: without it, as when state was saved before
        // creation, the showing flag is ignored too.
        Bundle windowState = savedState.getBundle(dialogHierarchyKey);
        if (windowState != null) {
            if (!isCreated()) {
                // Creates the window lazily from the saved state, the same path show takes with
                // null.
                setupWindow(savedState);
            }
            window.restoreHierarchyState(windowState);
            // The dialog reopens only after the hierarchy is restored, so the restored views are
            // what appear.
            boolean dialogShowing = savedState.getBoolean(dialogShowingKey);
            if (dialogShowing) {
                show();
            }
        }
    }

    @Override
    protected final ViewFinder getViewFinder() {
        return ((DialogView) contentView).getContentViewFinder();
    }

    /**
     * 对Dialog进行展开
     *
     * @see Window#getDecorView()
     */
    public final void show() {
        BaseDialogWindow window = (BaseDialogWindow) this.window;
        // A second call while showing only makes the root view visible again; it never adds the
        // view to the WindowManager twice.
        if (showing) {
            window.getRootView().setVisibility(View.VISIBLE);
        } else {
            // The first show builds the window through setupWindow with no saved state.
            if (!isCreated()) {
                setupWindow(null);
            }
            // The root view is added with the window's current attributes; later attribute changes
            // go through updateWindowAttributes.
            windowManager.addView(window.getRootView(), window.getAttributes());
            ((DialogView) contentView).show();
            // An enterAnimation of 0 means the theme gave none; otherwise the animation plays on
            // the content layout, not on the whole root view.
            if (enterAnimation != 0) {
                View animatedView = window.getContentLayout();
                Animation animation = AnimationUtils.loadAnimation(this, enterAnimation);
                animatedView.startAnimation(animation);
            }
            performShow();
            // showing is set last, so if addView throws, the dialog still counts as hidden and
            // dismiss does nothing.
            showing = true;
        }
    }

    /**
     * 为dialog创造Window模型
     *
     * @param state 可对应Dialog状态值
     */
    private void setupWindow(@Nullable Bundle state) {
        BaseDialogWindow window = (BaseDialogWindow) this.window;
        window.setEventHandler(this);
        window.setWindowManager(windowManager, null, null);
        window.setGravity(Gravity.CENTER);
        // The keyboard is shown when the window takes focus, and the window resizes to make room
        // for it.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        window.setFormat(PixelFormat.TRANSPARENT);
        // performCreate runs last, after the window is fully configured; its state is null when
        // called from show and the saved Bundle when called from restore.
        performCreate(state);
    }

    @Override
    public void onDestroyDialog() {
        super.onDestroyDialog();
        // Destroying the dialog also removes its window; dismiss returns at once if the dialog is
        // not showing.
        dismiss();
    }

    /**
     * 销毁window界面
     */
    public final void dismiss() {
        // Does nothing unless the window was created and is showing, so repeated calls, or calls
        // before the first show, return at once.
        if (isCreated() && showing) {
            Window window = this.window;
            try {
                windowManager.removeView(window.getDecorView());
            } finally {
                window.closeAllPanels();
                showing = false;
                performHide();
            }
        }
    }

    /**
     * 用于监控并且分发按键事件
     *
     * @param event 待响应的事件
     * @return 是否已经分发
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // The window's view tree gets the event first; only if it declines is the event dispatched
        // to this class's KeyEvent.Callback methods.
        if (window.superDispatchKeyEvent(event)) {
            handled = true;
        } else {
            View decor = window.getDecorView();
            // The decor's dispatcher state lets startTracking in onKeyDown mark the matching
            // key-up as tracked; with a null state onKeyUp never sees a tracked back key, so no
            // BACK click is sent.
            KeyEvent.DispatcherState state = decor != null ? decor.getKeyDispatcherState() : null;
            handled = event.dispatch(this, state, this);
        }
        return handled;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        boolean handled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Reports true only when the window consumes the shortcut; before Honeycomb the result
            // is always false.
            if (window.superDispatchKeyShortcutEvent(event)) {
                handled = true;
            } else {
                int keyCode = event.getKeyCode();
            }
        }
        return handled;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return window.superDispatchTouchEvent(ev);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent ev) {
        return window.superDispatchTrackballEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Short-circuits to false before Honeycomb MR1, so the window method is not called there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && window.superDispatchGenericMotionEvent(ev);
    }

    /**
     * 分发并填充事件         包名 | 名 |  是否全屏
     *
     * @param event 待分发事件
     * @return false
     */
    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        event.setClassName(getClass().getName());
        event.setPackageName(getPackageName());
        WindowManager.LayoutParams params = window.getAttributes();
        // Counts as full screen only when both width and height are MATCH_PARENT; a MATCH_PARENT
        // width with a WRAP_CONTENT height does not.
        boolean isFullscreen = (params.width == WindowManager.LayoutParams.MATCH_PARENT)
                && (params.height == WindowManager.LayoutParams.MATCH_PARENT);
        event.setFullScreen(isFullscreen);
        return false;
    }

    @Override
    public final boolean canCreatePanel(int featureId) {
        // Only the options panel may be created; any other feature id gives false.
        if (featureId == Window.FEATURE_OPTIONS_PANEL) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onPreparePanel(int featureId, Menu menu) {
        // True for any feature other than the options panel; for the options panel it is true when
        // menu is null or has a visible item, so a menu whose items are all hidden gives false.
        return (featureId != Window.FEATURE_OPTIONS_PANEL || menu == null || menu.hasVisibleItems());
    }

    @Override
    public final void updateWindowAttributes(WindowManager.LayoutParams params) {
        View decorView = window.getDecorView();
        // New attributes are sent to the WindowManager only while the decor view has a parent;
        // otherwise they are not pushed.
        if (decorView != null && decorView.getParent() != null) {
            windowManager.updateViewLayout(decorView, params);
        }
    }

    /**
     * 封装contentView方法，用于设置显示资源
     *
     * @param resId 布局资源ID
     */
    @Override
    protected final void setContentViewRes(int resId) {
        // The cast assumes contentView is the DialogView from createContentView; the setters below
        // rely on the same assumption.
        DialogView view = (DialogView) contentView;
        view.setContentView(resId);
    }


    /**
     * 设置dialog的title
     *
     * @param title 希望显示的标题
     */
    public final void setDialogTitle(CharSequence title) {
        DialogView view = (DialogView) contentView;
        view.setTitle(title);
    }

    /**
     * 设置title显示隐藏
     *
     * @param show true显示false反之
     */
    public final void setDialogTitleVisible(boolean show) {
        DialogView view = (DialogView) contentView;
        view.setTitleVisible(show);
    }

    /**
     * 设置四个位置对应View值
     *
     * @param point   客户端约定好的位置点
     * @param content 希望显示的内容
     */
    public final void setButtonText(DialogButton point, CharSequence content) {
        DialogView view = (DialogView) contentView;
        view.setButtonText(point, content);
    }

    /**
     * Hands both the text and the colour resource to DialogView.setButtonTextColor.
     */
    public final void setButtonTextRes(DialogButton button, CharSequence content, int colorRes) {
        ((DialogView) contentView).setButtonTextColor(button, content, colorRes);
    }

    /**
     * 设置button可响应状态不可相应状态
     *
     * @param point 可响应的按钮类
     */
    public final void setButtonState(DialogButton point) {
        DialogView view = (DialogView) contentView;
        view.setButtonState(point);
    }

    /**
     * 重写此方法以响应按钮事件
     *
     * @param dialog 响应的dialog
     * @param button 点击的按钮
     */
    @Override
    public void onClick(ClickableDialog dialog, DialogButton button) {

    }

    /**
     * 返回键按下时开始跟踪，抬起时作为{@link DialogButton#BACK}分发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBackEvent = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true for BACK is required: KeyEvent.dispatch only records the tracking
                // requested here when onKeyDown reports the event as handled.
                event.startTracking();
                isBackEvent = true;
                break;
            default:
                break;
        }
        return isBackEvent;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isBackEvent = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.isTracking() && !event.isCanceled()) {
                    // A back key released after a tracked, uncancelled press becomes a BACK click;
                    // it goes to onClick only, not to buttonListener.
                    onClick(this, DialogButton.BACK);
                    isBackEvent = true;
                }
                break;
            default:
                break;
        }
        return isBackEvent;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resId, boolean first) {
        super.onApplyThemeResource(theme, resId, first);

        // Reads pageEnterAnimation from the Page styleable of the applied theme; if it is absent,
        // getResourceId returns the current value, so the earlier animation, initially 0, stays.
        TypedArray styledAttributes = theme.obtainStyledAttributes(R.styleable.Page);
        if (styledAttributes != null) {
            enterAnimation = styledAttributes.getResourceId(R.styleable.Page_pageEnterAnimation, enterAnimation);
            styledAttributes.recycle();
        }
    }
}
