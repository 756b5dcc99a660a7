/*
 * Bridges OkHttp's CookieJar callbacks to a CookieStore: the client saves each response's cookies
 * and loads cookies for each request through it, and both methods are synchronized on the adapter
 * so they never overlap on one instance.
 */
package app.ui.listeners;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.CookieJar;

import java.util.List;

public final class CookieJarAdapter implements CookieJar {
    private CookieStore cookieStore;

    public CookieJarAdapter(CookieStore cookieStore) {
        // Rejecting null here spares both callbacks a null check.
        if (cookieStore == null) {
            throw new IllegalArgumentException("cookieStore can not be null.");
        } else {
            this.cookieStore = cookieStore;
        }
    }

    @Override
    public final synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        this.cookieStore.saveCookies(url, cookies);
    }

    @Override
    public final synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return this.cookieStore.loadCookies(url);
    }
}
