/*
 * Invoked by RetryClickListener when its attached view is clicked.
 */
package app.ui.listeners;

public interface RetryCallback {
    public void onRetry();
}
