/*
 * Root layout for a BaseDialogWindow's content that routes events and lifecycle calls to the
 * window. Touch, trackball and accessibility population go to the window's Window.Callback when
 * one is set, while the superDispatch methods reach plain ViewGroup dispatch directly.
 * Configuration changes, attach and detach are forwarded after the layout's own handling.
 * System-window insets from fitSystemWindows or onApplyWindowInsets are copied into one shared
 * Rect, adjusted in applyInsets and passed to the window's updateInsets.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;

import com.dorsalia.view.BasicLayout;

@SuppressLint("ViewConstructor")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class WindowDecorLayout<WindowType extends BaseDialogWindow> extends BasicLayout {

    private final WindowType window;
    /**
     * Reused by both inset paths and changed in place by applyInsets, so the Rect handed in by the
     * system is never modified.
     */
    private final Rect contentInsets = new Rect();

    public WindowDecorLayout(WindowType window) {
        super(window.getContext());
        this.window = window;
    }

    public final WindowType getDialogWindow() { return window; }

    /**
     * Key dispatch isn't overridden, so this gives the same result as dispatchKeyEvent; it sits
     * alongside the other superDispatch methods.
     */
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public final boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * Reaches the ViewGroup's own touch dispatch, skipping the override that hands touches to the
     * window callback; calling dispatchTouchEvent from that callback would come straight back to
     * it.
     */
    public final boolean superDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public final boolean superDispatchTrackballEvent(MotionEvent event) {
        return super.dispatchTrackballEvent(event);
    }

    public final boolean superDispatchGenericMotionEvent(MotionEvent event) {
        return super.dispatchGenericMotionEvent(event);
    }

    // region overrides

    @Override
    public final void dispatchConfigurationChanged(Configuration newConfig) {
        // super runs first so children see the new configuration before the window is told.
        super.dispatchConfigurationChanged(newConfig);
        window.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        Window.Callback cb = window.getCallback();
        return cb != null ? cb.dispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
        //pass the touch event to the window callback if there is one.
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent ev) {
        Window.Callback cb = window.getCallback();
        return cb != null ? cb.dispatchTrackballEvent(ev) : super.dispatchTrackballEvent(ev);
        //the same as touch.
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(final AccessibilityEvent event) {
        final Window.Callback cb = window.getCallback();
        // The callback gets the first chance; super runs only when there is no callback or the
        // callback returned false.
        return (cb != null && cb.dispatchPopulateAccessibilityEvent(event)) ||
               super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public final boolean showContextMenuForChild(View originalView) {
        // Returning false means no context menu is shown for a child and the request isn't passed
        // further up.
        return false;
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // Copies the insets before applyInsets may change the bottom, so super still receives the
        // values as they arrived.
        contentInsets.set(insets);
        applyInsets(contentInsets);
        return super.fitSystemWindows(insets);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // getSystemWindowInsets is looked up by reflection. When that yields no Rect (null, or the
        // Insets it returns from API 29), the four per-side getters are read instead.
        Object systemInsets = ReflectUtils.invokeMethod(insets, "getSystemWindowInsets");
        Rect inset = systemInsets instanceof Rect ? (Rect) systemInsets : null;
        if (inset != null) {
            contentInsets.set(inset);
        } else {
            contentInsets.set(
                    insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        applyInsets(contentInsets);
        // Returned as received, without calling super, so BasicLayout's own onApplyWindowInsets
        // handling does not run.
        return insets;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window callback is told after the view itself is attached; detach follows the same
        // order.
        Window.Callback cb = window.getCallback();
        if (cb != null) { cb.onAttachedToWindow(); }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Window.Callback cb = window.getCallback();
        if (cb != null) { cb.onDetachedFromWindow(); }
    }

    // endregion

    // falls back to the navigation bar height when no bottom inset is reported
    private void applyInsets(Rect insets) {
        // This applies only on devices matched by the ViewUtils check, and only when bottom is 0
        // or negative: a reported 0 with a 126 px navigation bar becomes 126.
        if (ViewUtils.isMeizuLegacy() && insets.bottom <= 0) {
            insets.bottom = ViewUtils.getNavigationBarHeight();
        }
        // The window receives the final values in left, top, right, bottom order.
        window.updateInsets(insets.left, insets.top, insets.right, insets.bottom);
    }
}
