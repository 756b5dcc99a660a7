/*
 * Runnable posted by TopicsLoadCallback after each load; it hides the owning activity's loading
 * view.
 */
package app.ui.listeners;

final class TopicsLoadFinishTask implements Runnable {

    final TopicsLoadCallback outer;

    TopicsLoadFinishTask(TopicsLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.activity.hideLoading();
    }
}
