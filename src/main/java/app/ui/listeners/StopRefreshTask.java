/*
 * Runnable that ends the reply activity's swipe-refresh spinner by setting its refreshing state to
 * the constant false field.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.ReplyActivity;

public final class StopRefreshTask implements Runnable {
   final ReplyActivity activity;
   final boolean refreshing = false;

    public StopRefreshTask(ReplyActivity activity) {
        this.activity = activity;
    }

   @Override
   public final void run() {
      ReplyActivity.getSwipeRefresh(this.activity).setRefreshing(refreshing);
   }
}
