/*
 * Timer step that eases a wheel through a set distance. Each run moves a tenth of what is left, at
 * least one unit, and asks the handler to redraw (1000). When the distance is used up, or the
 * wheel reaches a list end, it cancels the timer and sends 3000 to report the selection.
 */
package app.ui.listeners;

import com.dorsalia.timepickdialog.lib.WheelView;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {

  final WheelView wheelView;
  int initialDistance;
  int remaining;
  int step;

  public ScrollTask(WheelView wheelView, int distance) {
    this.wheelView = wheelView;
    initialDistance = distance;
    // MAX_VALUE marks remaining as unset until the first run copies initialDistance into it.
    remaining = Integer.MAX_VALUE;
    step = 0;
  }

  @Override
  public final void run() {
    if (remaining == Integer.MAX_VALUE) {
      remaining = initialDistance;
    }
    // With 45 left the steps are 4, then 4 from 41, then 3 from 37; once a tenth truncates to 0
    // the step becomes ±1.
    step = (int) (remaining * 0.1F);

    if (step == 0) {
      if (remaining < 0) {
        step = -1;
      } else {
        step = 1;
      }
    }

    if (Math.abs(remaining) <= 1) {
      wheelView.cancelFuture();
      wheelView.handler.sendEmptyMessage(3000);
    } else {
      wheelView.totalScrollY += step;

      if (!wheelView.isLoop) {
        float itemHeight = wheelView.itemHeight;
        float top = -wheelView.initPosition * itemHeight;
        float bottom = itemHeight * (wheelView.getItemsCount() - 1 - wheelView.initPosition);

        // Reaching either end undoes this step and ends the scroll there instead of overshooting.
        if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
          wheelView.totalScrollY -= step;
          wheelView.cancelFuture();
          wheelView.handler.sendEmptyMessage(3000);
          return;
        }
      }
      wheelView.handler.sendEmptyMessage(1000);
      remaining -= step;
    }
  }
}
