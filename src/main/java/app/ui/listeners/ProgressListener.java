/*
 * Receives progress as a long; downloadFileWithProgress passes it on to FileUtils.saveStream.
 */
package app.ui.listeners;

public interface ProgressListener {
    void onProgress(long progress);
}
