package app.ui.listeners;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span size of a position in a grid; previous is the lookup that was installed before, or null.
 */
interface SpanSizeCallback {
    int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup previous, int position);
}
