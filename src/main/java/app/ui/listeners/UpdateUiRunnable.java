/*
 * Runnable that only hides the activity's loading indicator when run.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

public final class UpdateUiRunnable implements Runnable {
   final QQBeautifyFinishActivity activity;

   public UpdateUiRunnable(QQBeautifyFinishActivity activity) { this.activity = activity; }

   @Override
   public final void run() {
      activity.hideLoading();
   }
}
