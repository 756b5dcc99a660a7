/*
 * Tips confirmation listener tied to an activity that answers every confirm request with false and
 * does nothing else.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.QQBeautifyFinishActivity;

public final class BlockingChecker implements OnTipsConfirmListener {
   final QQBeautifyFinishActivity activity;

   public BlockingChecker(QQBeautifyFinishActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onConfirm() {
      return false;
   }
}
