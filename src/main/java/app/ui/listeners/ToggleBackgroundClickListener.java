/*
 * Click handler that flips the header card background between two fluorescence drawables and shows
 * the chosen one in the middle image.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.QQHeaderActivity;

public final class ToggleBackgroundClickListener implements View.OnClickListener {
   final QQHeaderActivity activity;

    public ToggleBackgroundClickListener(QQHeaderActivity activity) { this.activity = activity; }

   @Override
   public final void onClick(View view) {
      // Only the plain fluorescence drawable switches to the black variant. Any other value,
      // including one never set, switches back to the plain drawable.
      if(QQHeaderActivity.getBackgroundRes(this.activity) == R.drawable.qq_card_bg_fluorescence) {
            QQHeaderActivity.setBackgroundRes(this.activity, R.drawable.qq_card_bg_fluorescence_black);
         QQHeaderActivity.getMiddleImage(this.activity).setImageResource(QQHeaderActivity.getBackgroundRes(this.activity));
      } else {
            QQHeaderActivity.setBackgroundRes(this.activity, R.drawable.qq_card_bg_fluorescence);
         QQHeaderActivity.getMiddleImage(this.activity).setImageResource(QQHeaderActivity.getBackgroundRes(this.activity));
      }

   }
}
