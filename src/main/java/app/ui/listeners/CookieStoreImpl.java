/*
 * Persists OkHttp cookies in a named string store, one sub-store per URL host with each cookie
 * keyed by its name. getInstance() lazily creates one process-wide instance; saveCookies() wraps
 * each cookie in a CookieBean and loadCookies() turns every stored bean for the host back into a
 * Cookie.
 */
package app.ui.listeners;

import android.app.Application;

import com.dorsalia.instrument.http.cookie.store.CookieBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public final class CookieStoreImpl implements CookieStore {
    private static CookieStore instance = null;
    /**
     * Shared by every host with no keys, so callers must not add to the returned list.
     */
    private static final List<Cookie> EMPTY_COOKIES = new ArrayListCompat<Cookie>();
    private final StringStoreRegistry store;

    public static synchronized CookieStore getInstance(Application application) {
        // Only the first caller's Application is used; later arguments are ignored.
        if (instance == null) {
            instance = new CookieStoreImpl(application);
        }

        return instance;
    }

    private CookieStoreImpl(Application application) {
        this.store = new StringStoreRegistry(application, "okhttp_cookie_store");
    }

    @Override
    public final void saveCookies(HttpUrl url, List<Cookie> cookies) {
        // Keyed by host alone, so paths and ports of one host share a store, and two cookies with
        // the same name use the same key.
        KeyedBeanAccess keyedBeanAccess = this.store.getStore(url.host());
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie != null) {
                    keyedBeanAccess.putBean(cookie.name(), new CookieBean(cookie));
                }
            }
        }
    }

    @Override
    public final List<Cookie> loadCookies(HttpUrl url) {
        KeyedBeanAccess<String> beanStore = this.store.getStore(url.host());
        String[] keys = beanStore.keys();
        List<Cookie> cookies;
        // No stored keys means the shared empty list instead of a new allocation.
        if (keys.length <= 0) {
            cookies = EMPTY_COOKIES;
        } else {
            cookies = new ArrayList<Cookie>(keys.length);
            for(String key:keys) {
                CookieBean cookieBean = (CookieBean) beanStore.getBean(key);
                // Keys without a bean are skipped, so the list can be shorter than keys.length.
                if (cookieBean != null) {
                    cookies.add(cookieBean.toCookie());
                }
            }
        }

        return cookies;
    }
}
