/*
 * Show and hide control for a progress indicator; LoadingDialog implements it.
 */
package app.ui.listeners;

public interface ProgressController {

    void show();

    void dismiss();
}
