/*
 * Starts the container activity with AvatarAlbumFragment as the fragment to show, then dismisses
 * the dialog that held the button.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class DialogShareClickListener implements View.OnClickListener {
    final PictureMixAlbumActivity host;
    final AlertDialog dialog;

    DialogShareClickListener(PictureMixAlbumActivity host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    /**
     * The fragment class name goes under a key taken from KeyTable; the dialog is dismissed only
     * after the navigation call.
     */
    @Override public final void onClick(View v) {
        Intent intent = new Intent(ReportConstants.CONTEXT_CONTAINER_KEY);
        intent.putExtra(KeyTable.getKeyName(33554786), AvatarAlbumFragment.class.getName());
        ActivityNavigator.start(host.getActivity(), intent);
        dialog.dismiss();
    }
}
