package app.ui.listeners;

/**
 * Stand-in for the QQ connect SDK's instance: one per process, holding the sign-in client and
 * its session token.
 */
public final class TencentManager {
    private static TencentManager instance;

    public final AuthClient auth = new AuthClient();

    public static synchronized TencentManager newRequest() {
        if (instance == null) {
            instance = new TencentManager();
        }
        return instance;
    }

    public static void clearSession() {
        newRequest().auth.token.clear();
    }

    public final void setOpenId(String openId) {
        auth.token.openId = openId;
    }

    /**
     * @param expiresIn seconds from now, as the sign-in answer gives it
     */
    public final void setToken(String accessToken, String expiresIn) {
        auth.token.accessToken = accessToken;
        auth.token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }
}
