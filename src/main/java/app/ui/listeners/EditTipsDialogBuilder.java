/*
 * Holds the values that EditTipsDialog reads in its constructor; any left null are replaced there
 * with defaults. leftText and rightText have no setter here, so outside this package they stay
 * null and get the default labels.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.res.Resources;

public final class EditTipsDialogBuilder {
    final Activity activity;
    public final Resources resources;

    public CharSequence title;
    public CharSequence content;
    public OnEditConfirmListener listener;

    CharSequence leftText;
    CharSequence rightText;

    EditTipsDialogBuilder(Activity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }
}
