/*
 * Runnable that hides the loading indicator of the activity held by the given reply page request.
 */
package app.ui.listeners;

final class DismissLoadingTask implements Runnable {
   final ReplyPageRequest request;

   DismissLoadingTask(ReplyPageRequest request) {
      this.request = request;
   }

   @Override
   public final void run() {
      this.request.activity.hideLoading();
   }
}
