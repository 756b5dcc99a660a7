/*
 * Background task that works out the package size and posts it as an event. A positive size in the
 * activity's package info is used as is. Zero or a negative value triggers a fetch of the content
 * length from the download URL. The event is skipped when the activity has no event registrar.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

public final class SendResultRunnable implements Runnable {
   final QQBeautifyFinishActivity activity;

   public SendResultRunnable(QQBeautifyFinishActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      long contentLength = QQBeautifyFinishActivity.getApkInfo(activity).size;
      long length = contentLength;
      if(contentLength <= 0L) {
         length = HttpHelper.fetchContentLength(QQBeautifyFinishActivity.getApkInfo(activity).getDownloadUrl());
      }

      Event event = Event.obtain(33554558);
      event.longValue1 = length;
      if(QQBeautifyFinishActivity.getEventRegistrar(activity) != null) {
         QQBeautifyFinishActivity.getEventRegistrar(activity).post(event);
      }
   }
}
