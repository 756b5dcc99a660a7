/*
 * Runnable that scrolls the activity's control all the way to one end: the left end when built
 * with true, the right end otherwise.
 */
package app.ui.listeners;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.dorsalia.elf.activity.PictureWallActivity;

public final class PictureWallScrollTask implements Runnable {
    final PictureWallActivity activity;

    final boolean scrollToStart;

    public PictureWallScrollTask(PictureWallActivity pictureWallActivity, boolean toStart) {
        activity = pictureWallActivity;
        scrollToStart = toStart;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    final public void run() {
        // fullScroll jumps to the edge named by the focus direction rather than moving by a page.
        PictureWallActivity.getControl(activity).fullScroll(scrollToStart ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
    }
}
