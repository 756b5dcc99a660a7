/*
 * Callback that receives the confirmed non-empty text from EditTipsDialog, which ignores the
 * returned boolean.
 */
package app.ui.listeners;

public interface OnEditConfirmListener {
    boolean onConfirm(final String text);
}
