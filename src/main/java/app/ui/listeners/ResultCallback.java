package app.ui.listeners;

/** Hears one result; code 33554607 for success, 33554608 for failure (the result is then null). */
public interface ResultCallback<T> {
    void onResult(T result, int code);
}
