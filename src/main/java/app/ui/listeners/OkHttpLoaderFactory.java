/*
 * Plugs the OkHttp fetcher into Glide: one object is both the ModelLoaderFactory and the loader it
 * builds, handing out a new OkHttpFetcher for each requested model.
 */
package app.ui.listeners;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public final class OkHttpLoaderFactory implements ModelLoader, ModelLoaderFactory<GlideUrl, InputStream> {
    @Override
    public final DataFetcher getResourceFetcher(Object model, int width, int height) {
        // The model must be a GlideUrl or this throws ClassCastException; width and height are
        // ignored.
        GlideUrl httpUri = (GlideUrl)model;
        return new OkHttpFetcher(httpUri);
    }

    @Override
    public final ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
        // Returns itself, so one instance serves every build; context and factories are not
        // needed.
        return this;
    }

    /**
     * Nothing to release, since the loader holds no state.
     */
    @Override
    public final void teardown() {
    }
}
