package com.dorsalia.instrument.http.cookie.store;

import com.dorsalia.instrument.bean.Bean;
import com.obvotra.android.json.annotations.JsonName;

import okhttp3.Cookie;

/**
 * A cookie as it is kept in the cookie store.
 */
public final class CookieBean extends Bean {

    @JsonName("name")
    String name;

    @JsonName("value")
    String value;

    @JsonName("expiresAt")
    long expiresAt;

    @JsonName("domain")
    String domain;

    @JsonName("path")
    String path;

    @JsonName("secure")
    boolean secure;

    @JsonName("httpOnly")
    boolean httpOnly;

    @JsonName("hostOnly")
    boolean hostOnly;

    @JsonName("persistent")
    boolean persistent;

    public CookieBean() {
    }

    public CookieBean(Cookie cookie) {
        name = cookie.name();
        value = cookie.value();
        expiresAt = cookie.expiresAt();
        domain = cookie.domain();
        path = cookie.path();
        secure = cookie.secure();
        httpOnly = cookie.httpOnly();
        hostOnly = cookie.hostOnly();
        persistent = cookie.persistent();
    }

    public Cookie toCookie() {
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
        if (persistent) {
            builder.expiresAt(expiresAt);
        }
        if (hostOnly) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (secure) {
            builder.secure();
        }
        if (httpOnly) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
