/*
 * Receives the selected wheel index; WheelSelectRunnable calls it.
 */
package app.ui.listeners;

public interface OnIndexSelectedListener {

  void onSelected(int index);
}
