/*
 * Handler that moves the activity's progress bar to the percentage carried in each message.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Message;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

public final class ProgressHandler extends Handler {
   final QQBeautifyFinishActivity activity;

   public ProgressHandler(QQBeautifyFinishActivity activity) { this.activity = activity; }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      // Expects message.obj to be a Float. The int cast truncates, so 42.87 sets the bar to 42.
      QQBeautifyFinishActivity.getProgressBar(this.activity).setProgress((int) ((Float) message.obj).floatValue());
   }
}
