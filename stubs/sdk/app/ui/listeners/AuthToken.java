package app.ui.listeners;

/**
 * Stand-in for the QQ connect SDK's session token: the openid and access token of the signed-in
 * QQ user, handed to the SDK's requests.
 */
public final class AuthToken {
    public String openId;
    public String accessToken;
    public long expiresAt;

    final void clear() {
        openId = null;
        accessToken = null;
        expiresAt = 0L;
    }
}
