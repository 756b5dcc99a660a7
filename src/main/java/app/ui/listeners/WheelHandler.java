/*
 * Runs wheel work that FlingTask and ScrollTask post from timer threads on the handler's own
 * thread. 1000 redraws, 2000 starts a smooth scroll after a fling, and 3000 reports the selected
 * item.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;

import com.dorsalia.timepickdialog.lib.WheelView;

public final class WheelHandler extends Handler {

  final WheelView wheelView;

  public WheelHandler(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Any other message code is ignored.
    switch (msg.what) {
      case 1000:
        wheelView.invalidate();
        break;
      case 2000:
        wheelView.smoothScroll(WheelAction.FLING);
        break;
      case 3000:
        wheelView.onItemSelected();
        break;
    }
  }
}
