package app.ui.listeners;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Loads data for one ModelUrl through the shared client and holds the stream and body until
 * cleanup().
 */
final class OkHttpFetcher implements DataFetcher {
    private final ModelUrl model;
    private final HttpClientBase client;
    private InputStream stream;
    private HttpResponseBody response;
    /**
     * Volatile because cancel() can run on another thread than loadData() and must see the
     * assigned call.
     */
    private volatile HttpCall call;

    @Override
    public final Object loadData(Priority priority) throws IOException {
        RequestBuilder requestBuilder = new RequestBuilder().url(this.model.getUrl());

        String key;
        for(Map.Entry<String, String> entry:this.model.getHeaders().entrySet()) {
            key = entry.getKey();
            String value;
            // Only User-Agent is sanitized; other headers are added as given.
            if (key.equals("User-Agent")) {
                value = entry.getValue();
                String userAgent;
                if (value != null) {
                    // replace characters that are not allowed in a header value
                    StringBuilder builder = new StringBuilder();
                    int length = value.length();
                    for (int i = 0; i < length; ++i) {
                        char c = value.charAt(i);
                        // Keeps printable ASCII 0x20-0x7E only, e.g. "App\tX" becomes "App X", and
                        // any non-ASCII char becomes a space.
                        if (c > '\u001f' && c < '\u007f') {
                            builder.append(c);
                        } else {
                            builder.append(' ');
                        }
                    }
                    // A null or empty value becomes a single space, so the header value is never
                    // empty.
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

        HttpRequest request = requestBuilder.build();
        this.call = this.client.newCall(request);
        HttpResponse response = this.call.execute();
        // Stored before the status check so cleanup() can close the body even when this throws.
        this.response = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        } else {
            long contentLength = this.response.contentLength();
            this.stream = ContentStreams.wrap(this.response.byteStream(), contentLength);
            return this.stream;
        }
    }

    /**
     * The client is read here, so HttpHelper.init must have run before any fetcher is built.
     */
    OkHttpFetcher(ModelUrl model) {
        this.client = HttpHelper.getClient();
        this.model = model;
    }

    @Override
    public final void cleanup() {
        // A failed stream close is ignored; the body is still closed afterwards.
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
        HttpCall call = this.call;
        if (call != null) {
            call.cancel();
        }

    }
}
