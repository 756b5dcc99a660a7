package app.ui.listeners;

/** How many pictures the open picker lets the user choose. */
public final class SelectConfig {
    public static int limit = 10;

    private SelectConfig() {
    }
}
