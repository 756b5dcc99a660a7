/*
 * Runnable posted by TopicsDataReadyListener on failure; it hides the loading view of that
 * listener's activity.
 */
package app.ui.listeners;

final class TopicsDataReadyTask implements Runnable {

    final TopicsDataReadyListener outer;

    TopicsDataReadyTask(TopicsDataReadyListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.activity.hideLoading();
    }
}
