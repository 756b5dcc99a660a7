package app.ui.listeners;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's handles to the chat apps' SDKs: the WeChat API and the QQ connect instance (its
 * sign-in client and session). AppContext starts it.
 */
public final class ChatManager {

    /** The WeChat app id (a placeholder, as the other SDK keys). */
    private static final String WX_APP_ID = "wx-app-id-placeholder";

    private static ChatManager instance;

    private final Context context;
    private final IWXAPI api;

    private ChatManager(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public static synchronized void init(Context context) {
        instance = new ChatManager(context);
    }

    public static ChatManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static IWXAPI getApi() {
        return instance.api;
    }

    /** The QQ connect instance: its sign-in client holds the session token. */
    public static TencentManager getTencent() {
        return TencentManager.newRequest();
    }

    /**
     * Results of the QQ SDK's own screens. The QQ stand-in answers its listeners directly, so no
     * result comes back this way.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs the QQ session out (logout). */
    public final void reset() {
        TencentManager.clearSession();
    }
}
