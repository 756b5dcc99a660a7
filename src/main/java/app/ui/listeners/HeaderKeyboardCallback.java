/*
 * Keyboard visibility callback that swaps the header screen between an editable text field and a
 * read-only shadow text view. When the keyboard shows, the field is shown and the shadow view
 * hidden. When the keyboard hides, the field's text is stored in the activity and copied into the
 * shadow view, and the two views swap back.
 */
package app.ui.listeners;

import android.view.View;

import com.dorsalia.elf.activity.QQHeaderActivity;

public final class HeaderKeyboardCallback implements KeyboardStateCallback {
   final QQHeaderActivity activity;

    public HeaderKeyboardCallback(QQHeaderActivity activity) { this.activity = activity; }

   @Override
   public final void onStateChanged(boolean visible) {
      if(visible) {
         AppLogger.logDebug(QQHeaderActivity.TAG, "键盘show");
         QQHeaderActivity.getHeaderEditText(this.activity).setVisibility(View.VISIBLE);
         QQHeaderActivity.getShadowText(this.activity).setVisibility(View.GONE);
      } else {
         AppLogger.logDebug(QQHeaderActivity.TAG, "键盘hide");
            // The text is stored before the field is hidden, so the shadow view shows exactly what
            // was typed.
            QQHeaderActivity.setText(this.activity, QQHeaderActivity.getHeaderEditText(this.activity).getText().toString());
         AppLogger.logDebug(QQHeaderActivity.TAG, "edittext 内容 = " + QQHeaderActivity.getText(this.activity) + "   " + QQHeaderActivity.getHeaderEditText(this.activity).getText().length());
         QQHeaderActivity.getShadowText(this.activity).setContent(QQHeaderActivity.getText(this.activity));
         QQHeaderActivity.getShadowText(this.activity).setVisibility(View.VISIBLE);
         QQHeaderActivity.getHeaderEditText(this.activity).setVisibility(View.GONE);
      }

   }
}
