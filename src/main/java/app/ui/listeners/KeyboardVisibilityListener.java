package app.ui.listeners;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The class that helps to determinate the virtual keyboard states.
 * 实现键盘监听的类，以便于及时调整UI。
 */
public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The view that is used to calculate the keyboard visibility
     */
    final View view;

    /**
     * The listener to be notified about keyboard changes
     */
    final KeyboardStateCallback listener;

    /**
     * Create the new instance of the KeyboardVisibilityListener
     */
    public KeyboardVisibilityListener(View view, KeyboardStateCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * 被遮挡的高度超过根视图高度的三分之一时，认为键盘已弹出
     */
    @Override
    public final void onGlobalLayout() {
        // The listener fires on every global layout, not only on a change, so it can receive the
        // same value repeatedly.
        final Rect visibleDisplayFrame = new Rect();

        view.getWindowVisibleDisplayFrame(visibleDisplayFrame);

        final int rootHeight = view.getRootView().getHeight();
        Log.e("TAG", visibleDisplayFrame.bottom + "#" + rootHeight);
        final int heightDiff = rootHeight - visibleDisplayFrame.bottom;
        // A root height of 1920 with a visible bottom of 1100 gives a difference of 820, which is
        // above 640, so the keyboard counts as open.
        final boolean isOpen = heightDiff > rootHeight / 3;

        if (null != listener) {
            listener.onStateChanged(isOpen);
        }
    }
}
