/*
 * Glide fetches image bytes through this class, using the client from HttpHelper.getClient().
 * loadData() copies the GlideUrl's headers into a blocking request, keeps the Call so cancel() can
 * abort it from another thread, and returns the body wrapped in a stream that knows the expected
 * length. getId() supplies the URL's cache key.
 */
package app.ui.listeners;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.Response;

/**
 * Loads data for one GlideUrl through the shared client and holds the stream and body until
 * cleanup().
 */
final class OkHttpFetcher implements DataFetcher<InputStream> {
    private final GlideUrl model;
    private final OkHttpClient client;
    private InputStream stream;
    private ResponseBody response;
    /**
     * Volatile because cancel() can run on another thread than loadData() and must see the Call it
     * created.
     */
    private volatile Call call;

    @Override
    public final InputStream loadData(Priority priority) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(this.model.toStringUrl());

        String key;
        for(Map.Entry<String, String> entry:this.model.getHeaders().entrySet()) {
            key = entry.getKey();
            String value;
            // Only the User-Agent value is rewritten; other headers pass through unchanged.
            if (key.equals("User-Agent")) {
                value = entry.getValue();
                String userAgent;
                if (value != null) {
                    // replace characters that are not allowed in a header value
                    StringBuilder builder = new StringBuilder();
                    int length = value.length();
                    for (int i = 0; i < length; ++i) {
                        char c = value.charAt(i);
                        // Keeps printable ASCII 0x20–0x7E and turns anything else, such as a tab
                        // or newline, into a space.
                        if (c > '\u001f' && c < '\u007f') {
                            builder.append(c);
                        } else {
                            builder.append(' ');
                        }
                    }
                    // An empty result, like a null value, becomes a single space.
                    if (builder.length() <= 0) {
                        userAgent = " ";
                    } else {
                        userAgent = builder.toString();
                    }
                } else {
                    userAgent = " ";
                }

                requestBuilder.addHeader(key, userAgent);
            } else {
                requestBuilder.addHeader(key, entry.getValue());
            }
        }

        Request request = requestBuilder.build();
        this.call = this.client.newCall(request);
        Response response = this.call.execute();
        // The body is stored before the status check so cleanup() can close it even when the
        // request failed.
        this.response = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        } else {
            // contentLength() is -1 when the server gives no length.
            long contentLength = this.response.contentLength();
            this.stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            return this.stream;
        }
    }

    /**
     * Reads the client when the fetcher is created, so HttpHelper.init() must already have run.
     */
    OkHttpFetcher(GlideUrl model) {
        this.client = HttpHelper.getClient();
        this.model = model;
    }

    @Override
    public final void cleanup() {
        // A close error on the stream is ignored so the body is still closed below.
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {

        }

        if (this.response != null) {
            this.response.close();
        }

    }

    @Override
    public final String getId() {
        return this.model.getCacheKey();
    }

    @Override
    public final void cancel() {
        // Read once into a local so the null check and cancel() act on the same Call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }

    }
}
