/*
 * OkHttp callback for the nickname upload, which chains into the avatar upload. An accepted
 * response starts UserInfoDetailActivity.startAvatarUpload, and a rejected one reports the upload
 * as failed. A network error hides the loading view and logs the message. Both handlers cancel the
 * call when done.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.UserInfoDetailActivity;
import com.dorsalia.elf.model.User;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

public final class NicknameUploadCallback implements Callback {

    final UserInfoDetailActivity activity;

    public NicknameUploadCallback(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        activity.hideLoading();
        AppLogger.logDebug("test_userinfo", "上传昵称失败 = " + error.getMessage());
        call.cancel();
    }

    @Override
    public final void onResponse(Call call, Response resp) throws IOException {
        // Here the body is only checked, not logged or parsed further.
        String result = resp.body().string();
        if (User.isResponseOk(result)) {
            UserInfoDetailActivity.startAvatarUpload(activity);
        } else {
            UserInfoDetailActivity.onUploadFailed(activity);
        }
        call.cancel();
    }
}
