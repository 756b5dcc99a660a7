/*
 * Runnable that scrolls the activity's control scroll view fully to its left or right edge. The
 * direction comes from the flag given at construction.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.SidePictureActivity;

public final class ScrollRunnable implements Runnable {
   final SidePictureActivity activity;
   final boolean left;

    public ScrollRunnable(SidePictureActivity activity, boolean left) {
        this.activity = activity;
        this.left = left;
    }

   @Override
   public final void run() {
       SidePictureActivity.getControlScrollView(activity).fullScroll(this.left?View.FOCUS_LEFT:View.FOCUS_RIGHT);
   }
}
