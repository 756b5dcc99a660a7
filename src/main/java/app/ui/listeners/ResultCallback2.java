package app.ui.listeners;

/**
 * Receives the result of an asynchronous job.
 */
public interface ResultCallback2 {
    void onResult(Object data);
}
