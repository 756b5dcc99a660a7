/*
 * Scroll listener for an AutoLoadRecyclerView that calls the view's load-more callback near the
 * end of the list, and pauses or resumes image requests according to the scroll state. onScrolled
 * marks the view as loading before it calls loadMore, so later scroll events skip loading until
 * that flag is cleared on the view.
 */
package app.ui.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorsalia.elf.base.AppContext;
import com.dorsalia.elf.view.AutoLoadRecyclerView;

public final class AutoLoadScrollListener extends RecyclerView.OnScrollListener {
    final AutoLoadRecyclerView recyclerView;

    /**
     * Set to true in the constructor and never changed, so settling scrolls always pause image
     * requests.
     */
    private boolean resumeOnSettle;
    /**
     * When true, dragging pauses image requests; when false, dragging resumes them.
     */
    private boolean resumeOnDrag;

    public AutoLoadScrollListener(AutoLoadRecyclerView recyclerView, boolean resumeOnDrag) {
        super();
        this.recyclerView = recyclerView;
        this.resumeOnDrag = resumeOnDrag;
        resumeOnSettle = true;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int totalItemCount = this.recyclerView.getAdapter().getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) this.recyclerView
                    .getLayoutManager()).findLastVisibleItemPosition();
            // Loads only while scrolling down (dy > 0), with a loader set, no load in progress,
            // and the last visible position within the final two items; e.g. with 20 items,
            // position 18 or 19 triggers a load.
            if (((AutoLoadRecyclerView.getLoaderMore(this.recyclerView) != null)
                    && (!AutoLoadRecyclerView.isLoading(this.recyclerView)))
                    && ((lastVisibleItemPosition >= (totalItemCount - 2)) && (dy > 0))) {
                AutoLoadRecyclerView.startLoading(this.recyclerView);
                AutoLoadRecyclerView.getLoaderMore(this.recyclerView).loadMore(this.recyclerView);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Idle always resumes requests, so a pause started by dragging or settling ends
                // when scrolling stops.
                ImageLoader.getManager(AppContext.getInstance()).resumeRequests();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (resumeOnDrag) {
                    ImageLoader.getManager(AppContext.getInstance()).pauseRequests();
                } else {
                    ImageLoader.getManager(AppContext.getInstance()).resumeRequests();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (resumeOnSettle) {
                    ImageLoader.getManager(AppContext.getInstance()).pauseRequests();
                } else {
                    ImageLoader.getManager(AppContext.getInstance()).resumeRequests();
                }
                break;
        }
    }
}
