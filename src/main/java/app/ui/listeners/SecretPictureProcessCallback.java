package app.ui.listeners;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.CrypticPictureActivity;

import java.util.List;

/**
 * Makes the secret picture from the gathered pictures: the left/right mode (2) splits its one
 * picture, the other modes blend the front and the hidden picture; the task posts 33554484.
 */
public final class SecretPictureProcessCallback implements ResultCallback<List<BitmapResource>> {
    final CrypticPictureActivity activity;

    public SecretPictureProcessCallback(CrypticPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(List<BitmapResource> result, int code) {
        int mode = CrypticPictureActivity.getMode(activity);
        int needed = mode == 2 ? 1 : 2;
        if (code != 33554607 || result == null || result.size() < needed) {
            activity.hideLoading();
            activity.showToast(R.string.title_process_secret_picture_fail);
            return;
        }
        Runnable task;
        if (mode == 2) {
            task = new BitmapSplitTask(CrypticPictureActivity.getExecutor(activity), result.get(0),
                    CrypticPictureActivity.getScreenWidth(activity), CrypticPictureActivity.getPoster(activity));
        } else {
            task = new BitmapBlendTask(CrypticPictureActivity.getExecutor(activity), result.get(0), result.get(1),
                    CrypticPictureActivity.getPoster(activity));
        }
        CrypticPictureActivity.getExecutor(activity).execute(task);
    }
}
