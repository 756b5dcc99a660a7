/*
 * Click handler that hides the first tip and makes the edit and save buttons clickable again.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.QQHeaderActivity;

public final class ShowEditClickListener implements View.OnClickListener {
   final QQHeaderActivity activity;

   public ShowEditClickListener(QQHeaderActivity activity) { this.activity = activity; }

   @Override
   public final void onClick(View view) {
      // Visibility 4 is View.INVISIBLE, so the tip keeps its layout space.
      QQHeaderActivity.getFirstTip(this.activity).setVisibility(4);
      QQHeaderActivity.getEditButton(this.activity).setClickable(true);
      QQHeaderActivity.getSaveButton(this.activity).setClickable(true);
   }
}
