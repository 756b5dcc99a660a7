package app.ui.listeners;

/**
 * Loads the next page of an AutoLoadRecyclerView; calls callback.onResult when the load is over.
 */
public interface Marker {
    void loadMore(AsyncResultCallback callback);
}
