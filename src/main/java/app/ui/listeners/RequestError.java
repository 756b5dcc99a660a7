package app.ui.listeners;

/**
 * Why a request failed.
 */
public class RequestError extends Exception {

    public RequestError(Exception cause) {
        super(cause);
    }
}
