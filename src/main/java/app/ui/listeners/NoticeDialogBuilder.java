/*
 * Collects the settings for NoticeDialog: a title or button text left null gets a default there,
 * and a colour left at 0 becomes black. setContent resolves a string resource through the
 * activity's Resources and returns the builder for chaining. build creates the dialog from the
 * current field values.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.StringRes;

public final class NoticeDialogBuilder {
    final Activity activity;
    private final Resources resources;

    CharSequence content;
    public OnTipsConfirmListener listener;
    /**
     * The title is shown unless a caller sets this to false.
     */
    public boolean showTitle = true;
    public int buttonColor = 0;
    public int contentColor = 0;

    CharSequence title;
    CharSequence buttonText;

    NoticeDialogBuilder(Activity activity, Resources resources) {
        this.activity = activity;
        this.resources = resources;
    }

    public final NoticeDialogBuilder setContent(@StringRes int text) {
        this.content = resources.getText(text);
        return this;
    }

    public final NoticeDialog build() {
        return new NoticeDialog(this);
    }
}
