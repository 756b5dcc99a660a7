/*
 * Dialog that can look up views and receives button clicks; DialogContext implements it.
 */
package app.ui.listeners;

public interface ClickableDialog extends ViewFinder {
    void onClick(ClickableDialog dialog, DialogButton clickedPoint);
}
