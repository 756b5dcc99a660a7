/*
 * Subset of Window.Callback events as a plain interface: WindowCallbackDelegate forwards to it and
 * DialogContext implements it. canCreatePanel answers onCreatePanelMenu, and
 * updateWindowAttributes answers onWindowAttributesChanged.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public interface WindowEventHandler {

    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event);

    boolean dispatchKeyShortcutEvent(KeyEvent event);

    boolean dispatchTrackballEvent(MotionEvent ev);

    boolean dispatchGenericMotionEvent(MotionEvent ev);

    boolean canCreatePanel(int featureId);

    boolean onPreparePanel(int featureId, Menu menu);

    void updateWindowAttributes(WindowManager.LayoutParams attributes);
}
