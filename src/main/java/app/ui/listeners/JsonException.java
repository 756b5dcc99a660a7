package app.ui.listeners;

/**
 * Unchecked failure while binding JSON to a bean.
 */
public class JsonException extends RuntimeException {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
