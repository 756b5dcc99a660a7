/*
 * Relays DialogView clicks first to the DialogContext's onClick, then to its buttonListener if
 * set, always passing the DialogContext rather than the incoming dialog argument.
 */
package app.ui.listeners;

final class DialogClickForwarder implements OnDialogClickListener {
    final DialogContext dialog;

    DialogClickForwarder(DialogContext dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(ClickableDialog dialog, DialogButton clickedPoint) {
        this.dialog.onClick(this.dialog, clickedPoint);
        if (this.dialog.buttonListener != null) {
            this.dialog.buttonListener.onClick(this.dialog, clickedPoint);
        }
    }
}
