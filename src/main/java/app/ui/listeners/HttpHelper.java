package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class HttpHelper {
    private static final boolean debug = AppConfig.debugMode;
    private static HttpCallFactory client;
    public static final String USER_AGENT = "Elf Assistant" + " (" + AppConfig.packageName + " " + AppConfig.versionName + " " + AppConfig.versionCode + ")" + " / " + "Android (" + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ")";
    public static final UrlEncoder UTF8 = new UrlEncoder("UTF-8");
    private static CookieJar cookieJar;

    public static void init(Application application, ExecutorService executorService) {
        HttpClientBuilder builder = new HttpClientBuilder();
        // Connect timeout is 300 s; read and write timeouts are 60 s each.
        builder.connectTimeout = HttpClientBuilder.checkDuration("timeout", 300L, TimeUnit.SECONDS);
        builder.readTimeout = HttpClientBuilder.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        builder.writeTimeout = HttpClientBuilder.checkDuration("timeout", 60L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure = true;
        List<HttpProtocol> protocols = Protocols.of(HttpProtocol.HTTP_1_1);
        // Copied into a mutable list so SPDY_3 can be removed without touching the list returned
        // by Protocols.of.
        List<HttpProtocol> protocols1 = new ArrayList<HttpProtocol>(protocols);
        // The protocol list must contain HTTP/1.1 and must never contain HTTP/1.0 or null.
        if (!protocols1.contains(HttpProtocol.HTTP_1_1)) {
            throw new IllegalArgumentException("protocols doesn't contain http/1.1: " + protocols1);
        } else if (protocols1.contains(HttpProtocol.HTTP_1_0)) {
            throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols1);
        } else if (protocols1.contains(null)) {
            throw new IllegalArgumentException("protocols must not contain null");
        } else {
            if (protocols1.contains(HttpProtocol.SPDY_3)) {
                protocols1.remove(HttpProtocol.SPDY_3);
            }

            // Made unmodifiable so later edits to protocols1 cannot change the builder's list.
            builder.protocols = Collections.unmodifiableList(protocols1);
            builder.followSslRedirects = true;
            builder.followRedirects = true;
            // The jar is backed by the process-wide CookieStoreImpl singleton, so cookies persist
            // across clients built here.
            cookieJar = new CookieJarAdapter(CookieStoreImpl.getInstance(application));
            builder.cookieJar = cookieJar;
            Dispatcher dispatcher = new Dispatcher(executorService);
            builder.dispatcher = dispatcher;
            if (AppConfig.debugMode) {
                LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
                loggingInterceptor.level = LogLevel.HEADERS;
                builder.interceptors.add(loggingInterceptor);
            }

            // Any failure while setting up the disk cache is swallowed; the client is then built
            // without a cache.
            try {
                File cach = CacheDirProvider.getCacheDir("ok-http-cache");
                if (debug) {
                    LogUtil.warning("test_http", "cacheDir: ", cach);
                }

                if (cach != null) {
                    // Cache size falls between 5 MiB and 50 MiB, see DiskCacheUtil.
                    long cacheSize = DiskCacheUtil.calculateCacheSize(cach);
                    builder.cache = new HttpCache(cach, cacheSize);
                    builder.internalCache = null;
                }
            } catch (Exception unused) {
                if (debug) {
                    LogUtil.warning("test_http", unused);
                }
            }

            client = new HttpCallFactory(builder);
            // Runs after client is assigned, because the image fetcher reads
            // HttpHelper.getClient() when it is constructed.
            ImageLoader.init(application);
        }
    }

    public static HttpCallFactory getClient() {
        return client;
    }

    /**
     * GET with the cache directives from newCachedRequest. Returns the body text on success and
     * null on a non-success response or an IOException.
     */
    public static String fetchString(String url) {
        String result;
        try {
            HttpRequest request = HttpHelper.newCachedRequest(url).method("GET", (RequestBody) null).build();
            HttpResponse response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                result = response.body().string();
            } else {
                result = null;
            }
        } catch (IOException ioException) {
            AppLogger.logDebug("test_http", ioException);
            result = null;
        }
        return result;
    }

    /**
     * HEAD request that bypasses the cache. Returns -1 when the call throws or the response is not
     * successful.
     */
    public static long fetchContentLength(String url) {
        long contentLength = -1;
        HttpCall localCall = null;
        RequestBuilder requestBuilder = HttpHelper.newRequestBuilder();
        requestBuilder.method("HEAD", (RequestBody) null);
        requestBuilder.url(url);
        requestBuilder.cacheControl(CacheControl.NO_CACHE);
        try {
            localCall = client.newCall(requestBuilder.build());
            HttpResponse httpResponse = localCall.execute();
            if (httpResponse.isSuccessful()) {
                contentLength = httpResponse.body().contentLength();
            }
            httpResponse.body().close();
            localCall.cancel();
        } catch (Exception e) {
        }
        return contentLength;
    }

    public static boolean downloadFile(String url, File output) {
        return downloadFileWithProgress(url, output.getAbsolutePath(), null);
    }

    /**
     * True only if the response is successful and saveStream reports success; any exception yields
     * false. listener may be null, as downloadFile passes.
     */
    public static boolean downloadFileWithProgress(String url, String outputFilePath, ProgressListener listener) {
        boolean z = false;
        InputStream inputStream = null;
        try {
            HttpResponse response = HttpHelper.getClient().newCall(HttpHelper.newCachedRequest(url).method("GET", (RequestBody) null).build()).execute();
            if (response.isSuccessful()) {
                inputStream = response.body().byteStream();
                z = FileUtils.saveStream(inputStream, new File(outputFilePath), listener);
            }
        } catch (Exception e) {
        } finally {
            // Closes the stream even when saving throws.
            IoUtils.closeQuietly(inputStream);
        }
        return z;
    }

    /**
     * Uses the same cache directives as GET. Returns null only when the call throws; a non-success
     * response is still returned.
     */
    public static HttpResponse post(String url, RequestBody body) {
        HttpResponse response = null;
        HttpRequest request = HttpHelper.newCachedRequest(url).method("POST", body).build();
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            AppLogger.logDebug("test_http", "ex: ", e);
        }
        return response;
    }

    /**
     * Every request built through here carries USER_AGENT.
     */
    public static RequestBuilder newRequestBuilder() {
        RequestBuilder builder = new RequestBuilder();
        builder.header("User-Agent", USER_AGENT);
        return builder;
    }

    /**
     * Adds Cache-Control with max-age 30 min (1800 s) and max-stale 1 day (86400 s). The clamps
     * keep the int fields from overflowing; these values never reach them.
     */
    public static RequestBuilder newCachedRequest(String url) {
        if (url == null) {
            throw new NullPointerException("url can not be null");
        } else {
            RequestBuilder builder = HttpHelper.newRequestBuilder();
            builder.url(url);
            CacheControlBuilder cacheControl = new CacheControlBuilder();
            long toSeconds = TimeUnit.MINUTES.toSeconds(30);
            cacheControl.maxAgeSeconds = toSeconds > 2147483647 ? Integer.MAX_VALUE : (int) toSeconds;
            cacheControl.maxStale(1, TimeUnit.DAYS);
            long toSeconds2 = TimeUnit.DAYS.toSeconds(1);
            cacheControl.maxStaleSeconds = toSeconds2 > 2147483647 ? Integer.MAX_VALUE : (int) toSeconds2;
            builder.cacheControl(cacheControl.build());
            return builder;
        }
    }

    /**
     * Cancels running and queued calls whose request tag's toString() equals tag, so non-string
     * tags match by their string form.
     */
    public static void cancelByTag(String tag) {
        for (HttpCall call : client.dispatcher().runningCalls()) {
            if (call.request().tag.toString().equals(tag)) {
                AppLogger.logDebug("test_cancel", "tag = " + tag);
                call.cancel();
                AppLogger.logDebug("test_cancel", "b = " + call.isCanceled());
            }
        }

        for (HttpCall call : client.dispatcher().queuedCalls()) {
            if (call.request().tag.toString().equals(tag)) {
                call.cancel();
            }
        }

    }
}
