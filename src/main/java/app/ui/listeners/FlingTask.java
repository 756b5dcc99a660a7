/*
 * Timer step that slows a wheel down after a fling. Each run moves totalScrollY by one slice of
 * the speed, and if the wheel does not loop, pins it at either end of the list. It then cuts the
 * speed by 20 and asks the wheel's handler to redraw (1000). Once the speed is 20 or less, it
 * cancels the timer and sends 2000 so the wheel smooth-scrolls into place.
 */
package app.ui.listeners;

import com.dorsalia.timepickdialog.lib.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

  final WheelView wheelView;
  final float velocity;
  float speed;

  public FlingTask(WheelView wheelView, float velocityY) {
    this.wheelView = wheelView;
    this.velocity = velocityY;
    // MAX_VALUE marks the speed as not yet set; the first run() replaces it.
    this.speed = Integer.MAX_VALUE;
  }

  @Override
  public final void run() {

    if (speed == Integer.MAX_VALUE) {

      // The starting speed is capped at 2000 either way, so a velocity of -3500 becomes -2000.
      if (Math.abs(velocity) > 2000F) {

        if (velocity > 0.0F) {
          speed = 2000F;
        } else {
          speed = -2000F;
        }
      } else {
        speed = velocity;
      }
    }

    if (Math.abs(speed) >= 0.0F && Math.abs(speed) <= 20F) {

      wheelView.cancelFuture();
      wheelView.handler.sendEmptyMessage(2000);
    } else {
      // Distance per tick is the speed divided by 100 and truncated, so a speed of 2000 moves 20
      // units.
      int i = (int) ((speed * 10F) / 1000F);

      wheelView.totalScrollY -= i;

      if (!wheelView.isLoop) {
        float itemHeight = wheelView.itemHeight;
        float top = -wheelView.initPosition * itemHeight;
        float bottom = (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;

        // Within 0.3 item heights of an end, that bound is moved to the position before this step,
        // so the check below pins the wheel there.
        if (wheelView.totalScrollY - itemHeight * 0.3 < top) {
          top = wheelView.totalScrollY + i;
        } else if (wheelView.totalScrollY + itemHeight * 0.3 > bottom) {
          bottom = wheelView.totalScrollY + i;
        }

        if (wheelView.totalScrollY <= top) {
          // After a pin the speed is set to ±40, and the decrement below leaves ±20, so the next
          // run stops the fling.
          speed = 40F;
          wheelView.totalScrollY = (int) top;
        } else if (wheelView.totalScrollY >= bottom) {
          wheelView.totalScrollY = (int) bottom;
          speed = -40F;
        }
      }
      if (speed < 0.0F) {
        speed += 20F;
      } else {
        speed -= 20F;
      }
      wheelView.handler.sendEmptyMessage(1000);
    }
  }
}
