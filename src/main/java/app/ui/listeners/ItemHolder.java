package app.ui.listeners;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The view holder of the list adapters; keeps the views it has looked up.
 */
public class ItemHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static ItemHolder create(Context context, View itemView) {
        return new ItemHolder(context, itemView);
    }

    public static ItemHolder inflate(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        return new ItemHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
    }

    public void setVisible(@IdRes int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
