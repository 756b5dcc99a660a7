/*
 * Runnable that shows a CountDownProgressView's remaining seconds with an "S" suffix, redraws the
 * view, and then decrements the count.
 */
package app.ui.listeners;

import com.dorsalia.elf.view.CountDownProgressView;

public final class CountDownTicker implements Runnable {
    final CountDownProgressView view;

    public CountDownTicker(CountDownProgressView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Drops any pending post of this runnable, so at most one copy stays queued.
        view.removeCallbacks(this);
        if (CountDownProgressView.getRemainingSeconds(view) >= 0) {
            CountDownProgressView.setTimeText(view, String.valueOf(CountDownProgressView.getRemainingSeconds(view)) + "S");
            view.invalidate();
            // Schedules the view's progress task one second later; nothing is shown or scheduled
            // once the count falls below zero.
            view.postDelayed(CountDownProgressView.getProgressTask(view), 1000);
            CountDownProgressView.decrementRemainingSeconds(view);
        }
    }
}
