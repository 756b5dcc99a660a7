/*
 * Outcome callbacks for a share request; none carries details.
 */
package app.ui.listeners;

public interface ShareCallback {

  void onError();

  void onComplete();

  void onCancel();
}
