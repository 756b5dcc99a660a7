package app.ui.listeners;

import android.content.Context;

import java.io.InputStream;

/**
 * Acts as both loader and factory; build() returns this, so one instance serves every load.
 */
public final class OkHttpLoaderFactory implements ModelLoader, ModelLoaderFactory<ModelUrl, InputStream> {
    @Override
    public final DataFetcher createFetcher(Object model, int width, int height) {
        // The model must be a ModelUrl or this throws ClassCastException; width and height are
        // ignored.
        ModelUrl httpUri = (ModelUrl)model;
        return new OkHttpFetcher(httpUri);
    }

    @Override
    public final ModelLoader<ModelUrl, InputStream> build(Context context, Options options) {
        return this;
    }
}
