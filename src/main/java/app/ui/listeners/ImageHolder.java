/*
 * View holder for one thumbnail in ImageGalleryAdapter; it keeps the item layout's image view and
 * the adapter, whose context and image size onBindViewHolder reads through it.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.R;

final class ImageHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;
    final ImageGalleryAdapter adapter;

    ImageHolder(ImageGalleryAdapter imageGalleryAdapter, View view) {
        super(view);
        adapter = imageGalleryAdapter;
        imageView = (ImageView) view.findViewById(R.id.image);
    }

}
