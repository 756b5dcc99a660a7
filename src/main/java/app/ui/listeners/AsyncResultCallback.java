package app.ui.listeners;

/**
 * Receives the result of an asynchronous job.
 */
public interface AsyncResultCallback {
    void onResult(Object data);
}
