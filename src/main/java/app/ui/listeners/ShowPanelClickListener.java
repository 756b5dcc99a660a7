/*
 * Click handler that moves from the first tip to the second. Visibility 4 (INVISIBLE) hides the
 * first tip and 0 (VISIBLE) shows the second.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.QQHeaderActivity;

public final class ShowPanelClickListener implements View.OnClickListener {
   final QQHeaderActivity activity;

    public ShowPanelClickListener(QQHeaderActivity activity) { this.activity = activity; }

   @Override
   public final void onClick(View view) {
      QQHeaderActivity.getFirstTip(this.activity).setVisibility(4);
      QQHeaderActivity.getTwoTip(this.activity).setVisibility(0);
   }
}
