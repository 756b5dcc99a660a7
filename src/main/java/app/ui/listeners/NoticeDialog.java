/*
 * Message dialog with a single centre button. The constructor replaces a null title or button text
 * with string resources and a zero colour with black. The content has no default. onCreate applies
 * these values, and a tap on the centre button notifies the listener and dismisses the dialog.
 */
package app.ui.listeners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.dorsalia.elf.R;

public final class NoticeDialog extends DialogContext {
    private final CharSequence title;
    private final CharSequence content;
    private final int buttonColor;
    private final int contentColor;
    private final OnTipsConfirmListener listener;
    private final CharSequence buttonText;
    private final boolean showTitle;

    NoticeDialog(NoticeDialogBuilder builder) {
        super(builder.activity);
        this.title = builder.title == null ? getText(R.string.tips) : builder.title;
        this.content = builder.content;
        this.buttonText = builder.buttonText == null ? getText(R.string.i_know) : builder.buttonText;
        this.showTitle = builder.showTitle;
        // Zero counts as unset, so a requested colour value of 0, which is fully transparent,
        // becomes black; the same rule applies to the content colour.
        this.buttonColor = builder.buttonColor == 0 ? Color.BLACK : builder.buttonColor;
        this.contentColor = builder.contentColor == 0 ? Color.BLACK : builder.contentColor;
        this.listener = builder.listener;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewRes(R.layout.tips_dialog);


        setDialogTitle(title);
        // The title is always set and is hidden only when showTitle is false.
        if (!showTitle) {
            setDialogTitleVisible(showTitle);
        }
        setButtonState(DialogButton.CLOSE_BUTTON);

        setButtonTextRes(DialogButton.CENTER_BUTTON, buttonText, buttonColor);

        TextView text = (TextView) findViewById(R.id.text);

        text.setText(content);
        text.setTextColor(contentColor);
    }

    @Override
    public final void onClick(ClickableDialog clickableDialog, DialogButton clickedButton) {
        super.onClick(clickableDialog, clickedButton);
        switch (clickedButton) {
            // Only the centre button notifies the listener and dismisses; other buttons are left
            // to the base onClick.
            case CENTER_BUTTON:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public static NoticeDialogBuilder builder(@NonNull Activity activity) {
        return new NoticeDialogBuilder(activity, activity.getResources());
    }
}
