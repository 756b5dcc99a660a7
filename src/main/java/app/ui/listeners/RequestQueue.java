package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Runs Requests on the client of HttpHelper: a non-2xx answer, an I/O error or a failed parse
 * goes to the request's callback, a parsed value to deliverResponse, both on the main thread.
 */
public class RequestQueue {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> void add(final Request<T> request) {
        okhttp3.Request.Builder builder = HttpHelper.newCachedRequest(request.getUrl());
        if (request.getTag() != null) {
            builder.tag(request.getTag());
        }
        HttpHelper.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(request, new RequestError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(request, new RequestError(new IOException("HTTP " + response.code())));
                        return;
                    }
                    final Result<T> result = request.parseResponse(response);
                    if (!result.isSuccess()) {
                        postError(request, result.error);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(result.value);
                        }
                    });
                } catch (RuntimeException e) {
                    postError(request, new RequestError(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postError(final Request<?> request, final RequestError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }
}
