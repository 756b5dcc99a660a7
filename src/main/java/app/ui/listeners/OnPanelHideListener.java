/*
 * Empty interface that AnimatedPanel stores as its hide listener.
 */
package app.ui.listeners;

public interface OnPanelHideListener {

}
