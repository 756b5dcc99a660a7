package app.ui.listeners;

/**
 * What the picture picker lets the user do: one picture by default, several (up to 9) once
 * multi-select is on; preview records that the chosen pictures may be looked at before confirming.
 */
public final class PickerConfig {
    int limit = 1;
    boolean preview;

    public void enableMultiSelect() {
        limit = 9;
    }

    public void enablePreview() {
        preview = true;
    }
}
