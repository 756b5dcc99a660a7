/*
 * On a failed category request, posts a runnable that hides the fragment's loading indicator
 * instead of touching the view directly.
 */
package app.ui.listeners;

import com.dorsalia.elf.base.AppContext;

final class PageLoadListener implements ActionCallback {
    final BbsFragment owner;

    PageLoadListener(BbsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onFailed() {
        AppContext.post(new UiUpdateRunnable(this));
    }
}
