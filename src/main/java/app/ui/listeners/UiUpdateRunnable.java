package app.ui.listeners;

final class UiUpdateRunnable implements Runnable {
    final PageLoadListener owner;

    UiUpdateRunnable(PageLoadListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        this.owner.owner.hideLoading();
    }
}
