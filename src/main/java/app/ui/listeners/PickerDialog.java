/*
 * Click handler for the picker panel: the view tagged "cancel" hides the panel, and any other view
 * parses the picker's time and then hides it.
 */
package app.ui.listeners;

import android.view.View;

import java.text.ParseException;

public final class PickerDialog extends AnimatedPanel implements View.OnClickListener {

  DateTimePicker picker;
  private OnDateSetListener listener;

  @Override
  public final void onClick(View view) {
    // Every view using this listener must carry a String tag, or the cast or the equals call
    // throws.
    if (((String) view.getTag()).equals("cancel")) {
      hide();
    } else {
      if (listener != null) {
        try {
          DateTimePicker.dateFormat.parse(picker.getTime());
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
      hide();
    }
  }
}
