/*
 * Collects the items and the selection listener for ListDialog; build passes this builder to the
 * ListDialog constructor, which copies the fields at that moment.
 */
package app.ui.listeners;

import android.app.Activity;

import java.util.List;

public final class ListDialogBuilder {
    final Activity activity;

    public List<String> items;

    public OnListItemSelectListener listener;

    ListDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public final DialogContext build() {
        return new ListDialog(this);
    }
}
