/*
 * Builds and holds the shared OkHttp client and offers blocking helpers around it. init() sets
 * timeouts, HTTP/1.1 only, redirects, a persisted cookie jar, the given executor as dispatcher,
 * optional host rewriting, header logging in debug mode and a disk cache, then creates the request
 * queue and initialises the image loader. The fetch, download and post helpers all use the client
 * stored by init(), so init() must run before them. Requests get the common User-Agent from
 * newRequestBuilder(), and all but the HEAD probe add the caching policy of newCachedRequest().
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class HttpHelper {
    /**
     * Read once when the class loads, so the cache logging in init() ignores later changes to
     * AppConfig.debugMode, unlike the logging interceptor check.
     */
    private static final boolean debug = AppConfig.debugMode;
    private static OkHttpClient client;
    /**
     * Built once at class load from AppConfig and the device's Android release and SDK level.
     */
    public static final String USER_AGENT = "Elf Assistant" + " (" + AppConfig.packageName + " " + AppConfig.versionName + " " + AppConfig.versionCode + ")" + " / " + "Android (" + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + ")";
    public static final UrlEncoder UTF8 = new UrlEncoder("UTF-8");
    private static CookieJar cookieJar;

    public static void init(Application application, ExecutorService executorService) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting may take up to 300 s, while reads and writes time out after 60 s each.
        builder.connectTimeout(300L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Limiting protocols to HTTP/1.1 turns off HTTP/2 negotiation.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.followSslRedirects(true);
        builder.followRedirects(true);
        cookieJar = new CookieJarAdapter(CookieStoreImpl.getInstance(application));
        builder.cookieJar(cookieJar);
        // Asynchronous calls run on the supplied executor instead of a pool OkHttp would create.
        builder.dispatcher(new okhttp3.Dispatcher(executorService));
        // The host setting: every request goes to that base, whatever host it names.
        if (AppConfig.host != null) {
            builder.addInterceptor(new HostInterceptor(HttpUrl.parse(AppConfig.host)));
        }
        if (AppConfig.debugMode) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // HEADERS level logs request and response lines and headers, not bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builder.addInterceptor(loggingInterceptor);
        }

        // Any failure while preparing the cache is logged and swallowed, and the client is then
        // built without a disk cache.
        try {
            File cach = CacheDirProvider.getCacheDir("ok-http-cache");
            if (debug) {
                LogUtil.warning("test_http", "cacheDir: ", cach);
            }

            if (cach != null) {
                // DiskCacheUtil keeps the size between 5 MiB and 50 MiB.
                long cacheSize = DiskCacheUtil.calculateCacheSize(cach);
                builder.cache(new Cache(cach, cacheSize));
            }
        } catch (Exception unused) {
            if (debug) {
                LogUtil.warning("test_http", unused);
            }
        }

        // Built after every option above is set; the request queue and image loader are set up
        // only once the client exists.
        client = builder.build();
        RequestQueueHolder.requestQueue = new RequestQueue();
        ImageLoader.init(application);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Performs a blocking GET with the caching policy and returns the body as text, or null for a
     * status outside 200–299 or an IOException.
     */
    public static String fetchString(String url) {
        String result;
        try {
            Request request = HttpHelper.newCachedRequest(url).method("GET", null).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                result = response.body().string();
            } else {
                // Closing the unread body releases the connection.
                response.body().close();
                result = null;
            }
        } catch (IOException ioException) {
            AppLogger.logDebug("test_http", ioException);
            result = null;
        }
        return result;
    }

    /**
     * Asks for headers only with a HEAD request that bypasses the cache; returns -1 when the call
     * throws, the status is not 2xx, or the header is missing or not a number.
     */
    public static long fetchContentLength(String url) {
        long contentLength = -1;
        Call call = null;
        Request.Builder requestBuilder = HttpHelper.newRequestBuilder();
        requestBuilder.method("HEAD", null);
        requestBuilder.url(url);
        // FORCE_NETWORK skips any cached copy so the length reflects the server's current file.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        try {
            call = client.newCall(requestBuilder.build());
            Response httpResponse = call.execute();
            if (httpResponse.isSuccessful()) {
                // The body of a HEAD answer is empty, so the length comes from its header.
                String header = httpResponse.header("Content-Length");
                contentLength = header == null ? -1 : Long.parseLong(header.trim());
            }
            httpResponse.body().close();
            call.cancel();
        } catch (Exception e) {
        }
        return contentLength;
    }

    /**
     * Same download without a progress listener, written to the file's absolute path.
     */
    public static boolean downloadFile(String url, File output) {
        return downloadFileWithProgress(url, output.getAbsolutePath(), null);
    }

    /**
     * Streams a GET with the caching policy into outputFilePath; returns true only for a 2xx
     * status when FileUtils.saveStream reports success, and false after any exception.
     */
    public static boolean downloadFileWithProgress(String url, String outputFilePath, ProgressListener listener) {
        boolean saved = false;
        InputStream inputStream = null;
        try {
            Response response = HttpHelper.getClient().newCall(HttpHelper.newCachedRequest(url).method("GET", null).build()).execute();
            if (response.isSuccessful()) {
                inputStream = response.body().byteStream();
                saved = FileUtils.saveStream(inputStream, new File(outputFilePath), listener);
            } else {
                response.body().close();
            }
        } catch (Exception e) {
        } finally {
            // The body stream is closed on every path, including after an exception.
            IoUtils.closeQuietly(inputStream);
        }
        return saved;
    }

    /**
     * Returns the raw Response, or null when the call throws; the caller owns it and must close
     * its body.
     */
    public static Response post(String url, RequestBody body) {
        Response response = null;
        // Built outside the try, so a null url throws NullPointerException to the caller instead
        // of returning null.
        Request request = HttpHelper.newCachedRequest(url).method("POST", body).build();
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            AppLogger.logDebug("test_http", "ex: ", e);
        }
        return response;
    }

    /**
     * Every request built here starts with only the User-Agent header.
     */
    public static Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        builder.header("User-Agent", USER_AGENT);
        return builder;
    }

    /**
     * Adds Cache-Control with max-age 30 min (1800 s) and max-stale 1 day (86400 s).
     */
    public static Request.Builder newCachedRequest(String url) {
        // Null is rejected up front with a clear message.
        if (url == null) {
            throw new NullPointerException("url can not be null");
        } else {
            Request.Builder builder = HttpHelper.newRequestBuilder();
            builder.url(url);
            CacheControl.Builder cacheControl = new CacheControl.Builder();
            cacheControl.maxAge(30, TimeUnit.MINUTES);
            cacheControl.maxStale(1, TimeUnit.DAYS);
            builder.cacheControl(cacheControl.build());
            return builder;
        }
    }

    /**
     * Cancels both running and queued calls whose request tag's toString() equals tag.
     */
    public static void cancelByTag(String tag) {
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().toString().equals(tag)) {
                AppLogger.logDebug("test_cancel", "tag = " + tag);
                call.cancel();
                // Logs whether the cancel took effect on the running call.
                AppLogger.logDebug("test_cancel", "b = " + call.isCanceled());
            }
        }

        // Queued calls are checked too, so a call still waiting for a slot is not started later.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().toString().equals(tag)) {
                call.cancel();
            }
        }

    }
}
