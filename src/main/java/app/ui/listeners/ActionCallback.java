package app.ui.listeners;

/**
 * Told on the main thread when a request fails.
 */
public interface ActionCallback {
    void onFailed();
}
