/*
 * Holds one cell of the avatar list. It looks up the cell's image view once, at construction, so
 * each bind can reuse it without searching the layout again.
 */
package app.ui.listeners;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.elf.R;

public final class AvatarViewHolder extends RecyclerView.ViewHolder {

    final AvatarSortImgListAdapter adapter;
    ImageView imageView;

    public AvatarViewHolder(AvatarSortImgListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.imageView = itemView.findViewById(R.id.img);
    }
}
