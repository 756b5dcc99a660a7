/*
 * Storage contract for cookies saved and loaded per request URL, used by CookieJarAdapter.
 */
package app.ui.listeners;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.List;

public interface CookieStore {
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookies(HttpUrl url);
}
