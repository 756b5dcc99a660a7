package app.ui.listeners;

import com.dorsalia.view.BaseTitleView;

/**
 * Posted after a layout of the title bar: when the bar has moved on screen, it is laid out again,
 * so that its status-bar strip follows its new position.
 */
public final class PendingLayoutTask implements Runnable {
    private final BaseTitleView view;

    public PendingLayoutTask(BaseTitleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int y = BaseTitleView.readLocationYOnScreen(view);
        if (y != BaseTitleView.getLocationY(view)) {
            BaseTitleView.setLocationY(view, y);
            view.requestLayout();
        }
        BaseTitleView.clearPostPending(view);
    }
}
