/*
 * Turns a fling gesture on a wheel into a scroll by passing only the vertical velocity to
 * scrollBy.
 */
package app.ui.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorsalia.timepickdialog.lib.WheelView;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {

  final WheelView wheelView;

  public FlingListener(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Horizontal velocity is ignored; returning true marks the fling as consumed.
    wheelView.scrollBy(velocityY);
    return true;
  }
}
