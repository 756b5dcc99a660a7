/*
 * Empty-state click listener that reloads the reply activity's replies each time the empty view is
 * tapped.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.ReplyActivity;

public final class ReplyRetryListener implements OnEmptyClickListener {
   final ReplyActivity activity;

   public ReplyRetryListener(ReplyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick() {
      ReplyActivity.loadRepliesOf(this.activity);
   }
}
