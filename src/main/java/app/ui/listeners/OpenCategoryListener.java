/*
 * Opens the category screen from the title-bar dialog. It starts the activity registered for the
 * container action with WallpaperSortActivity's class name as an extra, then dismisses the dialog.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class OpenCategoryListener implements View.OnClickListener {
    final PictureMixAlbumActivity activity;
    final AlertDialog dialog;

    OpenCategoryListener(PictureMixAlbumActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(ReportConstants.CONTEXT_CONTAINER_KEY);
        // The key comes from KeyTable, so the receiving side must read it through the same lookup.
        intent.putExtra(KeyTable.getKeyName(33554786), WallpaperSortActivity.class.getName());
        ActivityNavigator.start(activity.getActivity(), intent);
        dialog.dismiss();
    }
}
