package app.ui.listeners;

/**
 * Told when a ColorPicker takes a new colour.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
