package app.ui.listeners;

import android.widget.RadioGroup;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.ConfigurationActivity;

/** The countdown's text colour follows the choice: white for "white", black otherwise. */
public final class BackgroundColorListener implements RadioGroup.OnCheckedChangeListener {
    final ConfigurationActivity activity;

    public BackgroundColorListener(ConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        ConfigurationActivity.setTextColor(activity, checkedId == R.id.radio_white ? 0xffffffff : 0xff000000);
    }
}
