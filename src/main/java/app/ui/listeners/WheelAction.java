/*
 * Kind of wheel motion; WheelHandler passes FLING to smoothScroll.
 */
package app.ui.listeners;

public enum WheelAction {
  CLICK,
  FLING,
  DAGGLE
}
