/*
 * Shows a full-screen loading spinner as a transparent window added directly to the WindowManager.
 * The window is built once in the constructor, while its content is inflated lazily on the first
 * show and reused by later shows. The created and showing flags gate show and dismissWindow. A key
 * listener on the wrapper view routes the back key to LoadingKeyListener, which closes the window
 * and tells the optional BackPressListener.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorsalia.content.R;
import com.dorsalia.view.BasicFrameLayout;
import com.dorsalia.view.RotateLoadingView;

/**
 * #LoadingDialog实现了一个独立的弹出层
 * 目前暂不支持#WindowEventHandler的handler实现
 *
 * @see BackPressListener
 * @see ProgressController
 * @see RotateLoadingView
 * @see RotateLoadingView#start()
 */
public final class LoadingDialog implements ProgressController {

    /**
     * 返回键监听
     */
    BackPressListener listener;
    /**
     * 生成和移除的窗口管理器
     */
    private final WindowManager windowManager;
    /**
     * 待窗口管理的Window
     */
    private final Window window;
    /**
     * 展示标志
     */
    private boolean showing = false;
    /**
     * 创建标志
     */
    private boolean created = false;
    /**
     * 加载显示层
     */
    private RotateLoadingView loadingView;
    /**
     * 加载框架
     */
    private BasicFrameLayout loadingWrapper;

    /**
     * This constructor leaves listener null, so the back key only closes the window.
     */
    LoadingDialog(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.window = createWindow(context, windowManager);
    }

    /**
     * 创建一个加载Dialog
     *
     * @param context 上下文依赖
     */
    public LoadingDialog(Context context, BackPressListener listener) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.window = createWindow(context, windowManager);
        this.listener = listener;
    }

    /**
     * 销毁窗口
     * 返回键时由{@link LoadingKeyListener}调用
     */
    public final void dismissWindow() {
        // Only removes the window when it was created and is showing; created stays true, so the
        // next show reuses the inflated views.
        if (created && showing) {
            Window window = this.window;
            try {
                windowManager.removeView(window.getDecorView());
            } finally {
                // The finally block closes panels, stops the spinner and clears showing even if
                // removeView throws.
                window.closeAllPanels();
                loadingView.stop();
                showing = false;
            }
        }
    }

    /**
     * 展示dialog
     */
    @Override
    public final void show() {
        Window window = this.window;
        View decorView = window.getDecorView();
        // The decor view is made visible on every call, even when the dialog is already showing.
        decorView.setVisibility(View.VISIBLE);
        if (!showing) {
            if (!created) {
                // created is set before inflating, and the views are looked up once; later shows
                // skip this block.
                created = true;
                this.window.setContentView(R.layout.rotate_loading_view);
                this.loadingView = (RotateLoadingView) this.window.findViewById(R.id.loading);

                this.loadingWrapper = (BasicFrameLayout) this.window.findViewById(R.id.loading_wrapper);
                // The wrapper must be focusable, including in touch mode, to receive key events;
                // otherwise the back key would not reach LoadingKeyListener.
                loadingWrapper.setFocusable(true);
                loadingWrapper.setFocusableInTouchMode(true);
                loadingWrapper.setOnKeyListener(new LoadingKeyListener(this));
            }
            decorView = window.getDecorView();
            // Added with the window's attributes, which createWindow set to MATCH_PARENT in both
            // directions.
            windowManager.addView(decorView, window.getAttributes());
            loadingView.start();
            showing = true;
        }
    }

    @Override
    public final void dismiss() {
        dismissWindow();
    }

    private static Window createWindow(Context context, WindowManager windowManager) {
        // Builds a BaseDialogWindow covering the whole screen as a transparent application-level
        // window; no content is set until show.
        Window window = new BaseDialogWindow<>(context);
        window.setWindowManager(windowManager, null, null);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        window.setFormat(PixelFormat.TRANSPARENT);
        return window;
    }

}
