/*
 * First step of the QQ login chain that LoginManager.login starts. It parses the authorization
 * reply and stores the openId, token and expiry in the manager's config. When all three exist, it
 * posts event 33554576 with a RequestExecutor built from the new token. Errors are only logged,
 * while a cancel posts 33554569.
 */
package app.ui.listeners;

import com.dorsalia.elf.base.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentLoginListener implements ResultListener {

    final LoginManager manager;

    private int mode;

    private int sourceType;

    TencentLoginListener(LoginManager manager, int mode, int sourceType, byte unused) {
        this(manager, mode, sourceType);
    }


    private TencentLoginListener(LoginManager loginManager, int mode, int sourceType) {
        this.manager = loginManager;
        this.mode = mode;
        this.sourceType = sourceType;
    }

    @Override
    public final void onComplete(final Object response) {
        try {
            final JSONObject jsonObject = new JSONObject(response.toString());
            final String accessToken = jsonObject.optString("access_token", null);
            final String expiresIn = jsonObject.optString("expires_in", null);
            final String openId = jsonObject.optString("openid", null);
            // All three values are stored before the null check, so an incomplete reply still
            // overwrites them. LoginManager later reads the openId and token back from these keys.
            this.manager.config.putString(33554743, openId);
            this.manager.config.putString(33554744, accessToken);
            this.manager.config.putString(33554745, expiresIn);
            if (openId != null && accessToken != null && expiresIn != null) {
                // The tencent object is given the openId and token before its auth token is taken
                // for the RequestExecutor that fetches user info.
                final TencentManager tencent = TencentManager.newRequest();
                tencent.setOpenId(openId);
                tencent.setToken(accessToken, expiresIn);
                AppContext.getInstance();
                final RequestExecutor requestExecutor = new RequestExecutor(tencent.auth.token);
                final Event event = Event.obtain(33554576);
                event.obj1 = requestExecutor;
                event.obj2 = openId;
                event.intValue1 = this.mode;
                event.intValue2 = this.sourceType;
                EventBus.post(event);

            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onError(final AuthError error) {
        AppLogger.logDebug("test_login", "\u767b\u9646\u9519\u8bef\u4e86");
    }

    @Override
    public final void onCancel() {
        AppLogger.logDebug("test_login", "\u53d6\u6d88\u767b\u9646\u4e86");
        // A cancel posts only the second of the two failure events that LoginManager sends when
        // signup or login fails.
        EventBus.post(Event.obtain(33554569));
    }
}
