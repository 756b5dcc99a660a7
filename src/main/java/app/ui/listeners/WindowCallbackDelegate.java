/*
 * Window.Callback that passes window events to a replaceable WindowEventHandler, such as
 * DialogContext. Key, touch, trackball, generic-motion and shortcut dispatch, accessibility
 * population, panel creation and preparation, and attribute changes reach the handler. Every other
 * callback does nothing, returning false or null where a value is needed. With no handler set,
 * each forwarding method returns false or does nothing, so the window treats events as unhandled.
 */
package app.ui.listeners;

import android.support.annotation.Nullable;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public final class WindowCallbackDelegate implements Window.Callback {

    /**
     * Null until setDelegate is called, and it may be replaced later; each callback reads it
     * afresh.
     */
    private WindowEventHandler delegate;

    public final void setDelegate(WindowEventHandler d) {
        delegate = d;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // The && short-circuit gives false when there is no delegate, so the event counts as
        // unhandled.
        return delegate != null && delegate.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate != null && delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return delegate != null && delegate.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate != null && delegate.dispatchTrackballEvent(event);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate != null && delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (delegate != null) {
            // The delegate's return value is dropped; this callback always reports false.
            delegate.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Nullable
    @Override
    public final View onCreatePanelView(int featureId) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
        // Returns null with or without a delegate, so the window uses its default panel view.
        return null;
    }

    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Panel menu creation is decided by canCreatePanel alone and the menu is not filled here;
        // in DialogContext only the options panel passes.
        return delegate != null && delegate.canCreatePanel(featureId);
    }

    @Override
    public final boolean onPreparePanel(int featureId, View v, Menu menu) {
        // The view argument is dropped; only the feature id and the menu reach the delegate.
        return delegate != null && delegate.onPreparePanel(featureId, menu);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
        // Returns false whatever the delegate, which under the Window.Callback contract keeps the
        // menu from opening.
        return false;
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
        // Menu item selections are always reported as not consumed.
        return false;
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (delegate != null) {
            // Attribute changes go to updateWindowAttributes, which in DialogContext pushes them
            // to the WindowManager while the decor view is attached.
            delegate.updateWindowAttributes(attrs);
        }
    }

    @Override
    public final void onContentChanged() {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }

    @Override
    public final void onPanelClosed(int featureId, Menu menu) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }

    @Override
    public final boolean onSearchRequested() {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
        // Search requests are declined with or without a delegate.
        return false;
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload declines without consulting the delegate.
        return false;
    }

    @Nullable
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
        // Returning null starts no custom action mode here.
        return null;
    }

    @Nullable
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
        return null;
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }

    @Override
    public final void onActionModeFinished(ActionMode mode) {
        if (delegate != null) {
            WindowEventHandler handler = delegate;
        }
    }
}
