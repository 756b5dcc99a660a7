/*
 * Builds an AttributeHandlingInflater around a given LayoutInflater and a shared default view
 * factory, then registers on it the four attribute handlers held in the static factories array.
 * The private constructor leaves create as the only entry point, and getInflater hands out the
 * configured inflater.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ViewInflater {

    private static final Class<?>[] constructorArgTypes = {
            Context.class, AttributeSet.class
    };

    private static final ConcurrentHashMap<String, Constructor<? extends View>> constructorCache
            = new ConcurrentHashMap();

    /**
     * One static factory instance is shared by every ViewInflater.
     */
    private static final ViewFactory factory = new DefaultViewFactory();

    private static final ViewAttributeHandler[] factories = {
            new TextViewAttributeHandler(),
            new OnClickAttributeHandler(),
            new BackgroundAttributeHandler(),
            new RecyclerViewAttributeHandler()
    };

    private final AttributeHandlingInflater inflater;

    private final Context context;

    private final Object[] args;


    private ViewInflater(Context context, LayoutInflater compatInflater) {
        args = new Object[2];
        inflater = new AttributeHandlingInflater(compatInflater, context, factory);
        // Handlers are added in array order, and the same static handler instances go to every
        // inflater created.
        for (ViewAttributeHandler factory : factories) {
            inflater.addListener(factory);
        }
        this.context = context;
        args[0] = this.context;
    }

    public static ViewInflater create(Context context, LayoutInflater compatInflater) {
        // A null LayoutInflater yields null instead of an instance, so callers must check the
        // result.
        return compatInflater != null ? new ViewInflater(context, compatInflater) : null;
    }

    public final AttributeHandlingInflater getInflater() {
        return inflater;
    }

}
