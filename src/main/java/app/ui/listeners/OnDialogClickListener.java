/*
 * Receives the dialog and the button position when a dialog button is clicked.
 */
package app.ui.listeners;

public interface OnDialogClickListener {
    void onClick(ClickableDialog dialog, DialogButton clickedPoint);
}
