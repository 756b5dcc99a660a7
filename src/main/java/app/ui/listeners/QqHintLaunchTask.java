package app.ui.listeners;

import android.content.Intent;

import com.dorsalia.elf.activity.PictureSetActivity;
import com.dorsalia.tencent.R$drawable;
import com.dorsalia.tencent.activity.QQHintActivity;

/**
 * Shows the hint over QQ a moment after QQ was opened.
 */
public final class QqHintLaunchTask implements Runnable {
    final PictureSetActivity activity;

    public QqHintLaunchTask(PictureSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity.getApplicationContext(), QQHintActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KeyTable.getKeyName(33554800), R$drawable.hint_qq_original_picture);
        activity.getApplicationContext().startActivity(intent);
    }
}
