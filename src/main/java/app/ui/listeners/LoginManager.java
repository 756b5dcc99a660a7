/*
 * Drives QQ login as a chain of EventBus events. login starts authorization with a
 * TencentLoginListener, and each later result comes back to handleEvent, which starts the next
 * step. The constructor registers the single instance with EventBus, so getInstance must have run
 * before a chain event is posted; login ensures that. Steps share state through event fields and
 * through the config, where TencentLoginListener stores the openId and token that are read back
 * here.
 */
package app.ui.listeners;

import android.app.Activity;

import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.elf.model.User;
import com.dorsalia.tencent.activity.TencentCallbackActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LoginManager {
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (LoginManager.instance == null)
            LoginManager.instance = new LoginManager();
        return LoginManager.instance;
    }

    public TypedAccess config;

    private ResultListener pendingListener;

    private LoginManager() {
        this.config = IntCache.get(33554779);
        EventBus.register(this);
    }

    /**
     * The login chain: QQ token, QQ user info, forum signup, forum login, then the event that the
     * caller passed as mode. Every event carries mode in intValue1 and the source type in
     * intValue2. A failed signup or login ends the chain with 33554568 and 33554569.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleEvent(Event event) {
        final int mode = event.intValue1;
        final int sourceType = event.intValue2;
        switch (event.type) {
            case 33554576: {
                // obj1 is the RequestExecutor and obj2 is the openId from TencentLoginListener;
                // the openId rides along because the user-info reply is given it afterwards.
                final String openId = (String) event.obj2;
                ((RequestExecutor) event.obj1).getUserInfo(new QQUserInfoListener(this, mode, sourceType, openId, (byte) 0));
                break;
            }
            case 33554577:
                // Signup reports back as event 0x2000082, carrying the same mode and sourceType.
                new BbsUserSession(mode, 0x2000082, sourceType).register((QQUserInfo) event.obj1);
                break;
            case 0x2000082:
                if (event.flag1) {
                    final QQUserInfo info = (QQUserInfo) event.obj1;
                    // Login takes the openId from the user info and the access token that
                    // TencentLoginListener stored in config.
                    new BbsUserSession(mode, 0x2000083, sourceType).login(info.getOpenId(), config.getString(33554744, ""));
                } else {
                    postLoginFailed();
                }
                break;
            case 0x2000083: {
                final QQUserInfo info = (QQUserInfo) event.obj1;
                if (event.flag1 && info != null) {
                    // The openId is set again from the one stored at authorization before the
                    // profile fields go to config. The landed flag is set before saveUserInfo
                    // posts the final event.
                    info.setOpenId(config.getString(33554743, ""));
                    config.putString(33554751, info.getAvatarUrl());
                    config.putString(33554752, info.getName());
                    config.putString(33554753, info.getPhone());
                    config.putBoolean(33554746, true);
                    User.getInstance().setLanded(true);
                    saveUserInfo(mode, info, sourceType);
                } else {
                    postLoginFailed();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts both failure events in this order; a cancel in TencentLoginListener posts only the
     * second.
     */
    private static void postLoginFailed() {
        EventBus.post(Event.obtain(33554568));
        EventBus.post(Event.obtain(33554569));
    }

    /**
     * The first parameter becomes the event type and the third goes into intValue1. handleEvent
     * passes the chain's mode and sourceType here, so the event the caller chose is what ends the
     * chain.
     */
    public static void saveUserInfo(final int eventId, final QQUserInfo qqUserInfo, final int mode) {
        final Event event = Event.obtain(eventId);
        event.obj1 = qqUserInfo;
        event.intValue1 = mode;
        EventBus.post(event);
    }

    public static void login(Activity activity, final int mode, final int sourceType) {
        final LoginManager instance = getInstance();
        TencentManager.clearSession();
        // The byte argument selects the package-visible constructor. The manager holds the
        // listener, since the callback activity keeps it only weakly until the answer comes.
        instance.pendingListener = new TencentLoginListener(instance, mode, sourceType, (byte) 0);
        TencentCallbackActivity.login("all", instance.pendingListener);
        MobclickAgent.onEvent(activity,"bbs_open_login_page");
    }
}
