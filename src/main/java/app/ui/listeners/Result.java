package app.ui.listeners;

/**
 * The parsed value of a response, or the error that stopped the parse.
 */
public class Result<T> {

    public final T value;
    public final RequestError error;

    public Result(T value) {
        this(value, null);
    }

    private Result(T value, RequestError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> Result<T> error(RequestError error) {
        return new Result<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
