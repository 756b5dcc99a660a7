package app.ui.listeners;

/**
 * Told when a SeekBar's progress changes.
 */
public interface OnSeekBarChangeListener {
    void onProgressChanged(float progress);
}
