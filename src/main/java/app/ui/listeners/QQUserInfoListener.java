/*
 * Receives the QQ user-info reply in the login chain. It parses the reply into a QQUserInfo and
 * posts event 33554577 to LoginManager, carrying over the openId, mode and sourceType.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.model.QQUserInfo;
import com.dorsalia.instrument.bean.Bean;

public final class QQUserInfoListener implements ResultListener {
    final LoginManager manager;
    private int mode;
    private String openId;
    private int sourceType;

    /**
     * The byte argument only picks this constructor and is not stored.
     */
    public QQUserInfoListener(final LoginManager loginManager, final int mode, final int sourceType, final String openId, final byte unused) {
        this(loginManager, mode, sourceType, openId);
    }

    private QQUserInfoListener(LoginManager loginManager, int mode, int sourceType, String openId) {
        this.manager = loginManager;
        this.mode = mode;
        this.sourceType = sourceType;
        this.openId = openId;
    }

    @Override
    public final void onComplete(final Object response) {
        final QQUserInfo qqUserInfo = Bean.fromJson(response.toString(), QQUserInfo.class);
        // With an empty openId, and on error or cancel, nothing is posted, so the chain stops
        // without a failure event.
        if (!TextUtils.isEmpty(this.openId)) {
            qqUserInfo.setOpenId(this.openId);
            final Event event = Event.obtain(33554577);
            event.obj1 = qqUserInfo;
            event.intValue1 = this.mode;
            event.intValue2 = this.sourceType;
            EventBus.post(event);
        }
    }

    @Override
    public final void onError(final AuthError error) {
    }

    @Override
    public final void onCancel() {
    }
}
