package app.ui.listeners;

/** The bands of the QQ chat page that the theme cuts from its picture, top to bottom. */
public enum ToolbarPosition {
    statusBar, top, center, bottom
}
