/*
 * Download progress listener that turns a running byte count into a percentage of the activity's
 * total size and sends it as a Float in a message to the activity's handler.
 */
package app.ui.listeners;

import android.os.Message;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class ExportProgressListener implements ProgressListener {
   final ExportFileRunnable task;

   ExportProgressListener(ExportFileRunnable task) {
      this.task = task;
   }

   @Override
   public final void onProgress(long readBytes) {
      // Fixed symbols so the formatted text can be parsed back by Float.parseFloat
      String formatedProgress = (new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US))).format((float) readBytes / QQBeautifyFinishActivity.getTotalBytes(task.activity) * 100.0F);
      // Example: 512 of 2048 bytes gives 25.0, formatted as 25.00 and parsed back to 25.0. One of
      // 3 bytes gives 33.33 rather than 33.333334.
      Message msg = QQBeautifyFinishActivity.getHandler(task.activity).obtainMessage();
      msg.obj = Float.parseFloat(formatedProgress);
      msg.sendToTarget();
   }
}
