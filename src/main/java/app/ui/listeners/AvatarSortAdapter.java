/*
 * Binds each category row: it sets the row's title and gives the row's nested RecyclerView a
 * horizontal layout with an AvatarSortImgListAdapter for that category. The item argument is
 * ignored, and the data comes from the fragment's sorts list at the same position, so that list
 * must be the one passed to the constructor.
 */
package app.ui.listeners;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorsalia.elf.R;
import com.dorsalia.elf.model.AvatarSort;

import java.util.List;

final class AvatarSortAdapter extends SingleLayoutAdapter {
    final AvatarAlbumFragment fragment;

    AvatarSortAdapter(AvatarAlbumFragment fragment, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    protected final void convert(ItemHolder holder, Object item, int position) {
        TextView title = (TextView) holder.findView(R.id.title);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
        AvatarSort sort = fragment.sorts.get(position);
        title.setText(sort.getTi());
        // A new layout manager and adapter are set on every bind so that a recycled row never
        // keeps the previous category's images.
        LinearLayoutManager manager = new LinearLayoutManager(fragment.getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new AvatarSortImgListAdapter(sort, fragment.getActivity()));
    }
}
