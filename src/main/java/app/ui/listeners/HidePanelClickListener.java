/*
 * Click handler that hides the second tip panel and makes the edit and save buttons clickable
 * again.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.QQHeaderActivity;

public final class HidePanelClickListener implements View.OnClickListener {
   final QQHeaderActivity activity;

    public HidePanelClickListener(QQHeaderActivity activity) { this.activity = activity; }

   @Override
   public final void onClick(View view) {
      // Visibility 4 is View.INVISIBLE, so the panel keeps its layout space.
      QQHeaderActivity.getTwoTip(this.activity).setVisibility(4);
      QQHeaderActivity.getEditButton(this.activity).setClickable(true);
      QQHeaderActivity.getSaveButton(this.activity).setClickable(true);
   }
}
