/*
 * Shared click handler for DialogView that reads the DialogButton flag stored in the clicked
 * view's tag. It reports that flag first to the dialog itself, then to its optional external
 * listener.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.content.R;

final class DialogButtonClickListener implements View.OnClickListener {
    DialogButtonClickListener(DialogView dialog) { this.dialog = dialog; }
    final DialogView dialog;
    @Override public final void onClick(View v) {
        Object flagObject = v.getTag(R.id.dialog_button_flag);
        // Views clicked without a flag tag, such as the content wrapper, are ignored.
        if (flagObject != null) {
            DialogButton buttonFlag = (DialogButton)flagObject;
            dialog.onClick(dialog, buttonFlag);
            if (dialog.dialogClickListener != null)
                dialog.dialogClickListener.onClick(dialog, buttonFlag);
        }
    }
}
