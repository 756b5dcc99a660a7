/*
 * Posted by CategoryLoadCallback once a page result has been handled, it hides the category
 * fragment's loading indicator.
 */
package app.ui.listeners;

final class LoadDoneRunnable implements Runnable {
    final CategoryLoadCallback owner;

    LoadDoneRunnable(CategoryLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.owner.hideLoading();
    }
}
