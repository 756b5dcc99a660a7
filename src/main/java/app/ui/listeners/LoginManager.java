package app.ui.listeners;

import android.app.Activity;

import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.tencent.activity.TencentCallbackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Starts the QQ login and posts login results as events.
 */
public final class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (LoginManager.instance == null)
            LoginManager.instance = new LoginManager();
        return LoginManager.instance;
    }

    public TypedAccess config;

    private LoginManager() {
        this.config = IntCache.get(33554779);
    }

    /**
     * Posts the user info and mode as an event; nothing is stored here.
     */
    public static void saveUserInfo(final int eventId, final QQUserInfo qqUserInfo, final int mode) {
        final Event event = Event.obtain(eventId);
        event.obj1 = qqUserInfo;
        event.intValue1 = mode;
        EventBus.obtainPoster(event);
    }

    public static void login(Activity activity, final int mode, final int sourceType) {
        final LoginManager instance = getInstance();
        // Clears the old session before a new login starts.
        TencentManager.clearSession();
        // The byte argument selects the package-visible constructor.
        TencentCallbackActivity.login2("all", new TencentLoginListener(instance, mode, sourceType, (byte) 0));
        MobclickAgent.onEvent(activity,"bbs_open_login_page");
    }
}
