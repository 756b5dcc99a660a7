package app.ui.listeners;

/**
 * Builds the picker presenter for a screen. The presenter asks the screen's PermissionHandler
 * before each call that needs permissions, and the call waits in the PermissionRequest until the
 * answer comes.
 */
public final class PresenterFactory {
    private final PermissionHandler handler;

    private PresenterFactory(PermissionHandler handler) {
        this.handler = handler;
    }

    public static PresenterFactory of(PermissionHandler handler) {
        return new PresenterFactory(handler);
    }

    public BeautifyPresenter create(BeautifyPresenterArgs args) {
        return new BeautifyPresenter(args, handler);
    }
}
