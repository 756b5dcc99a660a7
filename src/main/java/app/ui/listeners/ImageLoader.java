package app.ui.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * The image loader (Glide): images are fetched through the client of HttpHelper and kept in the
 * app's disk cache.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void init(Application application) {
        if (!Glide.isSetup()) {
            Glide.setup(new GlideBuilder(application).setDiskCache(new ImageDiskCacheFactory()));
        }
        Glide.get(application).register(GlideUrl.class, InputStream.class, new OkHttpLoaderFactory());
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(android.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager fromActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager getManager(Context context) {
        return Glide.with(context);
    }
}
