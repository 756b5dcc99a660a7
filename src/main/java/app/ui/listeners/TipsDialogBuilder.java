package app.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Builds a TipsDialog. Texts left null get the defaults cancel / ok; colours are colour resource
 * ids, 0 keeps the dialog style's colour.
 */
public final class TipsDialogBuilder {
    final Activity activity;
    public final Context context;

    public CharSequence message;
    public CharSequence okText;
    public CharSequence cancelText;
    public int buttonColor;
    public int cancelTextColor;
    public OnTipsConfirmListener listener;

    TipsDialogBuilder(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public final TipsDialogBuilder setMessage(@StringRes int message) {
        this.message = context.getText(message);
        return this;
    }

    public final TipsDialogBuilder setOkText(@StringRes int okText) {
        this.okText = context.getText(okText);
        return this;
    }

    public final TipsDialog build() {
        return new TipsDialog(this);
    }
}
