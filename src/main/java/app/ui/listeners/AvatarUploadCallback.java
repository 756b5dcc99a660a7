/*
 * OkHttp callback for the avatar upload. A network failure hides the loading view and logs the
 * message. On a response, the body is read as text; if User.isResponseOk accepts it, the URL
 * parsed from it goes to UserInfoDetailActivity.finishWithResult, and otherwise onUploadFailed
 * runs. Both handlers cancel the call when done.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.UserInfoDetailActivity;
import com.dorsalia.elf.model.User;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

public final class AvatarUploadCallback implements Callback {

    final UserInfoDetailActivity activity;

    public AvatarUploadCallback(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        activity.hideLoading();
        AppLogger.logDebug("test_userinfo", "上传头像失败 = " + error.getMessage());
        call.cancel();
    }

    @Override
    public final void onResponse(Call call, Response resp) throws IOException {
        // OkHttp's string() consumes the body and can be read only once, so result is the single
        // copy used for both logging and parsing.
        String result = resp.body().string();
        AppLogger.logDebug("test_userinfo", "上传头像结果 = " + result);
        if (User.isResponseOk(result)) {
            final String localPath = User.parseDataUrl(result);
            UserInfoDetailActivity.finishWithResult(activity, localPath);
        } else {
            UserInfoDetailActivity.onUploadFailed(activity);
        }
        call.cancel();
    }
}
