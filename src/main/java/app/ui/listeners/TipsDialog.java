package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dorsalia.elf.R;

/**
 * Two-button confirm dialog: the left button cancels, the right one confirms and then closes.
 */
public final class TipsDialog extends DialogContext {
    private final CharSequence message;
    private final CharSequence okText;
    private final CharSequence cancelText;
    private final int buttonColor;
    private final int cancelTextColor;
    private final OnTipsConfirmListener listener;

    TipsDialog(TipsDialogBuilder builder) {
        super(builder.activity);
        this.message = builder.message;
        this.okText = builder.okText == null ? getText(R.string.ok) : builder.okText;
        this.cancelText = builder.cancelText == null ? getText(R.string.cancel) : builder.cancelText;
        this.buttonColor = builder.buttonColor;
        this.cancelTextColor = builder.cancelTextColor;
        this.listener = builder.listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewRes(R.layout.tips_dialog);
        setDialogTitle(getText(R.string.tips));
        setButtonState(DialogButton.CLOSE_BUTTON);
        setButton(DialogButton.LEFT_BUTTON, cancelText, cancelTextColor);
        setButton(DialogButton.RIGHT_BUTTON, okText, buttonColor);
        TextView text = (TextView) findViewById(R.id.text);
        text.setText(message);
    }

    private void setButton(DialogButton button, CharSequence text, int colorRes) {
        if (colorRes == 0) {
            setButtonText(button, text);
        } else {
            setButtonTextRes(button, text, ContextCompat.getColor(this, colorRes));
        }
    }

    @Override
    public final void onClick(ClickableDialog clickableDialog, DialogButton clickedButton) {
        super.onClick(clickableDialog, clickedButton);
        switch (clickedButton) {
            case RIGHT_BUTTON:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case LEFT_BUTTON:
                dismiss();
                break;
        }
    }

    public static TipsDialogBuilder newBuilder(@NonNull Activity activity) {
        return new TipsDialogBuilder(activity);
    }
}
