/*
 * Item listener for the reply list. A click from a phone-bound user posts an event carrying the
 * clicked reply. Otherwise it shows loading and a login prompt and starts login with the clicked
 * position passed along. Long clicks are never consumed, because onItemLongClick always returns
 * false.
 */
package app.ui.listeners;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.ReplyActivity;
import com.dorsalia.elf.model.User;

public final class ReplyItemListener implements ItemActionListener {

   final ReplyActivity activity;

   public ReplyItemListener(ReplyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(int position) {
        if (User.isBoundToPhone()) {
            AppLogger.logDebug("test_edit" , "点击了item");
            Event event = Event.obtain(33554585);
            event.obj1 = ReplyActivity.getReplies(this.activity).get(position);
            EventBus.post(event);
        } else {
            activity.showLoading();
            activity.showToast(R.string.pleas_login);
            LoginManager.getInstance();
            LoginManager.login(activity, 33554573, position);
        }
   }

   @Override
   public final boolean onItemLongClick(int position) {
      return false;
   }
}
