/*
 * Receives a percentage from ProgressTicker each time progress advances.
 */
package app.ui.listeners;

public interface ProgressCallback {
    public void onProgress(int percent);
}
