/*
 * Retry callback that asks the owning activity to reload each time a retry is requested. It keeps
 * no other state.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

public final class SaveCompleteCallback implements RetryCallback {
   final QQBeautifyFinishActivity activity;

   public SaveCompleteCallback(QQBeautifyFinishActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onRetry() {
      QQBeautifyFinishActivity.reload(this.activity);
   }
}
