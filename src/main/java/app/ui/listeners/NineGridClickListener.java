/*
 * Click listener for one cell of a NineGridImageView. It forwards the click, with the cell's
 * position and the view's image list, to the grid image loader's onItemClick.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.view.NineGridImageView;

public final class NineGridClickListener implements View.OnClickListener {
    final NineGridImageView view;
    final int position;

    public NineGridClickListener(NineGridImageView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Casts the clicked view to ImageView, so this listener must be attached only to image
        // cells.
        NineGridImageView.getImageLoader(view).onItemClick(view.getContext(), (ImageView) v, position, NineGridImageView.getImageList(view));
        if (NineGridImageView.getItemClickListener(view) != null) {
            NineGridImageView.getItemClickListener(view);
            view.getContext();
            NineGridImageView.getImageList(view);
        }
    }
}
