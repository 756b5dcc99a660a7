package app.ui.listeners;

/**
 * Makes the picker config that a screen hands to its BeautifyPresenter before picking.
 */
public final class PickerBuilder {
    public PickerConfig config;

    public PickerBuilder create() {
        config = new PickerConfig();
        return this;
    }
}
