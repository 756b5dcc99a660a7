/*
 * Request callback whose failure path posts a RefreshTask, which hides loading and stops the reply
 * activity's refresh animation.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.ReplyActivity;
import com.dorsalia.elf.base.AppContext;

public final class ReplyRefreshListener implements ActionCallback {
   final ReplyActivity activity;

   public ReplyRefreshListener(ReplyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailed() {
      AppContext.post(new RefreshTask(this));
   }
}
