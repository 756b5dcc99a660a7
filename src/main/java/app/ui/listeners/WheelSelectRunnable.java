/*
 * Delivers the wheel's current index to its selection listener, which must be set before this
 * runs.
 */
package app.ui.listeners;

import com.dorsalia.timepickdialog.lib.WheelView;

public final class WheelSelectRunnable implements Runnable {

  final WheelView wheelView;

  public WheelSelectRunnable(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  @Override
  public final void run() {
    wheelView.onItemSelectedListener.onSelected(wheelView.getCurrentItem());
  }
}
