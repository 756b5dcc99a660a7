/*
 * View holder for the trailing add tile in ImageGalleryAdapter: a click anywhere on its item view
 * is passed to the adapter's add listener.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class AddImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ImageGalleryAdapter adapter;

    AddImageHolder(ImageGalleryAdapter imageGalleryAdapter, View view) {
        super(view);
        adapter = imageGalleryAdapter;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        adapter.addClickListener.onAddClick();
    }
}
