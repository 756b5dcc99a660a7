package app.ui.listeners;

import okhttp3.Response;

/**
 * A GET of url whose answer is parsed on a worker thread and delivered on the main thread; the
 * callback hears of a failure.
 */
public abstract class Request<T> {

    private final String url;
    private final ActionCallback callback;
    private Object tag;

    public Request(String url, ActionCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract Result<T> parseResponse(Response response);

    protected abstract void deliverResponse(T result);

    protected void deliverError(RequestError error) {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
