/*
 * Supplies display text through a single getter.
 */
package app.ui.listeners;

public interface StringProvider {

  String getText();
}
