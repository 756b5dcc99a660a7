/*
 * Static holder for the RequestQueue that HttpHelper.init() assigns; add() tags a request when a
 * tag is given and enqueues it, and both methods throw IllegalStateException before the queue is
 * set.
 */
package app.ui.listeners;

public final class RequestQueueHolder {
    public static RequestQueue requestQueue;

    public static void add(Request<?> request, Object tag) {
        // A null tag leaves any tag already on the request.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue Not initialized");
        }
    }
}
