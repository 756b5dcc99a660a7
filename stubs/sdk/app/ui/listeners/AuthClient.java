package app.ui.listeners;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK's sign-in: no QQ app is asked. It answers at once as one
 * signed-in test user (the openid of the system property {@code elf.qq.openid}, else a fixed one),
 * then closes the carrier activity as the SDK's result would. The system property
 * {@code elf.qq.login} set to "cancel" or "error" makes it answer that way instead.
 */
public final class AuthClient {
    public static final String TEST_OPENID = "0000000000000000000000000000E1F0";
    public static final String TEST_ACCESS_TOKEN = "stand-in-access-token";
    public static final String TEST_EXPIRES_IN = "7776000";

    public final AuthToken token = new AuthToken();

    public final void login(Activity activity, String scope, ResultListener listener) {
        String answer = System.getProperty("elf.qq.login", "");
        if (listener != null) {
            if ("cancel".equals(answer)) {
                listener.onCancel();
            } else if ("error".equals(answer)) {
                listener.onError(new AuthError(-1, "stand-in sign-in error", scope));
            } else {
                try {
                    JSONObject response = new JSONObject();
                    response.put("openid", System.getProperty("elf.qq.openid", TEST_OPENID));
                    response.put("access_token", TEST_ACCESS_TOKEN);
                    response.put("expires_in", TEST_EXPIRES_IN);
                    listener.onComplete(response);
                } catch (JSONException e) {
                    listener.onError(new AuthError(-4, e.getMessage(), null));
                }
            }
        }
        activity.finish();
    }
}
