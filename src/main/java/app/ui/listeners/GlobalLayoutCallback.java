package app.ui.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorsalia.elf.fragment.CrypticSelectPictureFragment;

/**
 * Follows the keyboard of a text step (open when it hides more than a third of the root view): the
 * step is told, and its title bar makes room while the keyboard is open.
 */
public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    final CrypticSelectPictureFragment fragment;

    public GlobalLayoutCallback(CrypticSelectPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        View root = CrypticSelectPictureFragment.getRootLayout(fragment);
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getRootView().getHeight();
        boolean open = rootHeight - visible.bottom > rootHeight / 3;
        if (open != CrypticSelectPictureFragment.isKeyboardShown(fragment)) {
            CrypticSelectPictureFragment.updateKeyboardShown(fragment, open);
            CrypticSelectPictureFragment.getTitleBar(fragment).setVisibility(open ? View.GONE : View.VISIBLE);
        }
    }
}
