/*
 * Factory whose builders come from HttpHelper.newRequestBuilder(), so they carry the shared
 * User-Agent.
 */
package app.ui.listeners;

public final class RequestBuilderProvider implements RequestBuilderFactory {
    @Override
    public final RequestBuilder create() {
        return HttpHelper.newRequestBuilder();
    }
}
