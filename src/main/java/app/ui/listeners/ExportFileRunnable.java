/*
 * Background task that downloads the activity's package file to the given local path and reports
 * the outcome through the activity's event registrar. On success it clears the download and update
 * modes, marks the activity as installing, then posts one event code. On failure it posts a
 * different code and leaves those modes untouched. Progress reaches the activity through an
 * ExportProgressListener that holds this task.
 */
package app.ui.listeners;

import android.support.annotation.RequiresApi;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

import java.io.File;

public final class ExportFileRunnable implements Runnable {
   final QQBeautifyFinishActivity activity;
   final File file;

   public ExportFileRunnable(QQBeautifyFinishActivity activity, File file) {
      this.activity = activity;
      this.file = file;
   }

   @Override
   @RequiresApi(
      api = 8
   )
   public final void run() {
      if(HttpHelper.downloadFileWithProgress(QQBeautifyFinishActivity.getApkInfo(activity).getDownloadUrl(), this.file.getAbsolutePath(), new ExportProgressListener(this))) {
         QQBeautifyFinishActivity.clearDownloadMode(activity);
         QQBeautifyFinishActivity.clearUpdateMode(activity);
         QQBeautifyFinishActivity.markInstalling(activity);
         QQBeautifyFinishActivity.getEventRegistrar(activity).postEmpty(33554559);
         return;
      }

      QQBeautifyFinishActivity.getEventRegistrar(activity).postEmpty(33554560);
   }
}
