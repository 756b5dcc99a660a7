/*
 * Runnable posted after a failed reply request. It hides the activity's loading indicator and
 * stops its refresh animation.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.ReplyActivity;

final class RefreshTask implements Runnable {

   final ReplyRefreshListener listener;

   RefreshTask(ReplyRefreshListener listener) {
      this.listener = listener;
   }

   @Override
   public final void run() {
      this.listener.activity.hideLoading();
      ReplyActivity.stopRefreshAnimationOf(this.listener.activity);
   }
}
