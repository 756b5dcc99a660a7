package app.ui.listeners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ connect SDK's user-info request: answers at once with the test user's
 * nickname and an empty avatar URL.
 */
public final class RequestExecutor {
    public static final String TEST_NICKNAME = "QQ测试用户";

    private final AuthToken token;

    public RequestExecutor(AuthToken token) {
        this.token = token;
    }

    public final void getUserInfo(ResultListener listener) {
        if (token.accessToken == null) {
            listener.onError(new AuthError(-7, "not signed in", null));
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("nickname", TEST_NICKNAME);
            response.put("figureurl_qq_2", "");
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new AuthError(-4, e.getMessage(), null));
        }
    }
}
