/*
 * Click handler that closes the activity it was built with by calling finish whenever its view is
 * clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.QQHeaderActivity;

public final class BackClickListener implements View.OnClickListener {
   final QQHeaderActivity activity;

   public BackClickListener(QQHeaderActivity activity) { this.activity = activity; }

   @Override
   public final void onClick(View view) {
      activity.finish();
   }
}
