/*
 * Dialog that lists strings without a title. Tapping a row reports its position through
 * ListDialogItemClickListener and closes the dialog. The root height is set to one fixed row
 * dimension times the item count.
 */
package app.ui.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorsalia.elf.R;

import java.util.List;

public final class ListDialog extends DialogContext {
    final OnListItemSelectListener listener;
    final DialogContext dialog;
    private final List<String> items;

    public ListDialog(ListDialogBuilder builder) {
        super(builder.activity);
        this.items = builder.items;
        this.listener = builder.listener;
        this.dialog = this;
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentViewRes(R.layout.dialog_list);
        ListView listView = (ListView) findViewById(R.id.lv);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rootView);
        setDialogTitleVisible(false);
        // With null or empty items, no adapter or click listener is set and the root keeps the
        // height from its layout.
        if (items == null || items.isEmpty()) {
            return;
        }

        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_listdialog, R.id.text, items));
        listView.setOnItemClickListener(new ListDialogItemClickListener(this));

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // The height is the row dimension times the count, truncated to int; for example, 48.5 px
        // with 3 items gives 145 px.
        params.height = (int) (getResources().getDimension(R.dimen.list_dialog_one) * items.size());
        rootView.setLayoutParams(params);
    }

    public static ListDialogBuilder newBuilder(@NonNull Activity activity) {
        return new ListDialogBuilder(activity);
    }

    @Override
    public final void onClick(ClickableDialog clickableDialog, DialogButton clickedButton) {
        super.onClick(clickableDialog, clickedButton);
        switch (clickedButton) {
            // Only the close button is handled here; row taps dismiss through the item-click
            // listener.
            case CLOSE_BUTTON:
                dismiss();
                break;
        }
    }
}
