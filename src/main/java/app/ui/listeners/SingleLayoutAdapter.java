/*
 * MultiItemAdapter for lists with one row layout: the constructor registers a SingleLayoutDelegate
 * that accepts every item, so all rows share view type 0 and each bind goes to the subclass's
 * convert.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 *  单布局Item Adapter
 */
@SuppressWarnings("WeakerAccess")
public abstract class SingleLayoutAdapter<T> extends MultiItemAdapter<T> {
    protected Context context2;
    protected int layoutId;
    protected List<T> data2;
    protected LayoutInflater inflater;

    public SingleLayoutAdapter(Context context, int layoutId, List<T> data) {
        super(context, data);
        this.context2 = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data2 = data;
        addItemViewDelegate(new SingleLayoutDelegate<>(this, layoutId));
    }

    protected abstract void convert(ItemHolder holder, T item, int position);
}
