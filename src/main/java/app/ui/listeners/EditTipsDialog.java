/*
 * Dialog with an editable text field, built from EditTipsDialogBuilder. The constructor replaces
 * null builder values with defaults for the title, the prefilled text and both button labels.
 * onCreate puts these on the layout and asks for the soft keyboard after a delay. The right button
 * passes non-empty text to the listener and dismisses the dialog. The left button just dismisses
 * it.
 */
package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorsalia.elf.R;

public final class EditTipsDialog extends DialogContext {
    private final CharSequence title;
    private final CharSequence content;
    private final OnEditConfirmListener listener;
    private EditText editText;
    private final CharSequence leftText;
    private final CharSequence rightText;

    public EditTipsDialog(EditTipsDialogBuilder builder) {
        super(builder.activity);
        this.title = builder.title == null ? getText(R.string.tips) : builder.title;
        // Without builder content, the field starts with a fixed prompt text instead of being
        // empty.
        this.content = builder.content == null ? "小妖精美化想要打开你的QQ" : builder.content;
        this.listener = builder.listener;
        this.leftText = builder.leftText == null ? getText(R.string.cancel) : builder.leftText;
        this.rightText = builder.rightText == null ? getText(R.string.ok) : builder.rightText;
    }


    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewRes(R.layout.tips_edit_dialog);

        setDialogTitle(title);
        setButtonState(DialogButton.CLOSE_BUTTON);

        editText = (EditText) findViewById(R.id.edit);
        editText.setText(content);


        setButtonText(DialogButton.LEFT_BUTTON, leftText);
        setButtonText(DialogButton.RIGHT_BUTTON, rightText);

        // The soft keyboard is requested on the field after a 200 ms delay.
        ViewUtils.showSoftInputDelayed(editText, false, 200);
    }

    @Override
    public final void onClick(ClickableDialog clickableDialog, DialogButton clickedButton) {
        // The base handling runs first, before this dialog's own button logic.
        super.onClick(clickableDialog, clickedButton);
        switch (clickedButton) {
            case RIGHT_BUTTON:
                String content = editText.getText().toString();
                // With empty text neither the listener nor dismiss is called, so the dialog stays
                // open. The listener's boolean result is ignored.
                if (!TextUtils.isEmpty(content)) {
                    if (listener != null) {
                        listener.onConfirm(content);
                    }
                    dismiss();
                }
                break;
            case LEFT_BUTTON:
                dismiss();
                break;
        }
    }

    /**
     * The builder receives the activity and its Resources; callers set its public fields directly.
     */
    public static EditTipsDialogBuilder newBuilder(@NonNull Activity activity) {
        return new EditTipsDialogBuilder(activity, activity.getResources());
    }
}
