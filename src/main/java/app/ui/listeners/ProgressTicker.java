/*
 * Runnable that advances a CountDownProgressView's progress by one on each tick. It notifies the
 * progress listener, redraws the view, and reschedules the view's countdown task after the view's
 * tick interval.
 */
package app.ui.listeners;

import com.dorsalia.elf.view.CountDownProgressView;

public final class ProgressTicker implements Runnable {
    final CountDownProgressView view;

    public ProgressTicker(CountDownProgressView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.removeCallbacks(this);
        CountDownProgressView.setProgress(view, CountDownProgressView.getProgress(view) + 1);
        // Within 0 to 100 the tick reports and reschedules. Above 100 the value passes through
        // clampPercent and nothing is scheduled, which ends the chain; e.g. 100 becomes 101 and is
        // then clamped.
        if (CountDownProgressView.getProgress(view) >= 0 && CountDownProgressView.getProgress(view) <= 100) {
            if (CountDownProgressView.getProgressListener(view) != null) {
                CountDownProgressView.getProgressListener(view).onProgress(CountDownProgressView.getProgress(view));
            }
            view.invalidate();
            view.postDelayed(CountDownProgressView.getCountdownTask(view), CountDownProgressView.getTickInterval(view));
        } else {
            CountDownProgressView.setProgress(view, CountDownProgressView.clampPercent(CountDownProgressView.getProgress(view)));
        }
    }
}
