/*
 * Callback run when NoticeDialog's centre button is pressed; its return value is ignored.
 */
package app.ui.listeners;

public interface OnTipsConfirmListener {
    boolean onConfirm();
}
