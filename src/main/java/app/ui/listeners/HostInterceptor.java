package app.ui.listeners;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The host setting (AppConfig.host): sends every request to one base (scheme, host and port),
 * keeping its path and query; the host the code named goes along as X-Original-Host.
 */
final class HostInterceptor implements Interceptor {

    private final HttpUrl base;

    HostInterceptor(HttpUrl base) {
        this.base = base;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        return chain.proceed(request.newBuilder()
                .url(url)
                .header("X-Original-Host", request.url().host())
                .build());
    }
}
