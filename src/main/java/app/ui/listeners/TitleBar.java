package app.ui.listeners;

/**
 * A title bar with a progress line.
 */
public interface TitleBar {
    void setProgress(float progress);
}
