/*
 * Forwards a click to the retry listener held by its LoadFailView, and does nothing when that
 * listener is null.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.view.LoadFailView;

public final class RetryClickListener implements View.OnClickListener {
    final LoadFailView view;

    public RetryClickListener(LoadFailView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (LoadFailView.getListener(view) != null) {
            LoadFailView.getListener(view).onRetry();
        }
    }
}
