/*
 * Share request contract: send it, then release what it holds.
 */
package app.ui.listeners;

public interface ShareAction {

  void send();

  void release();
}
