/*
 * Forwards a tapped row's position to the dialog's listener, if one is set, and then always
 * dismisses the dialog; the listener's boolean result is ignored.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

final class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialog owner;

    ListDialogItemClickListener(ListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            owner.listener.onItemSelected(position);
        }
        owner.dismiss();
    }
}
