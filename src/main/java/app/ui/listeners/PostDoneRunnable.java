/*
 * Hides the edit fragment's loading indicator. PostCallback.onFailure posts it.
 */
package app.ui.listeners;

final class PostDoneRunnable implements Runnable {
    final PostCallback owner;

    PostDoneRunnable(PostCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.fragment.hideLoading();
    }
}
