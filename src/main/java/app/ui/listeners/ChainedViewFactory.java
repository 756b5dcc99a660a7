package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Tried in order: primary, secondary, Factory2, then Factory. The first non-null view wins, and
 * any slot may be null.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ChainedViewFactory implements ViewFactory {

    private final ViewFactory primary;
    private final LayoutInflater.Factory factory;
    private final LayoutInflater.Factory2 factory2;
    private final ViewFactory secondary;

    /**
     * Chain a factory in front of the inflater factories. If the first factory gives null,
     * the Factory2 and then the Factory are tried.
     *
     * @param primary   the first choice of factory
     * @param secondary the inflater Factory, tried last
     * @param factory2  the inflater Factory2, tried before the Factory
     */
    public ChainedViewFactory(ViewFactory primary, LayoutInflater.Factory secondary, LayoutInflater.Factory2 factory2) {
        // The Factory given as secondary is stored in factory, so this chain has no ViewFactory
        // secondary.
        this.primary = primary;
        this.factory = secondary;
        this.factory2 = factory2;
        this.secondary = null;
    }

    /**
     * Chain two factories. If the first factory gives null, the second factory is tried.
     *
     * @param primary   the first choice of factory
     * @param secondary the second choice of factory
     */
    public ChainedViewFactory(ViewFactory primary, ViewFactory secondary) {
        // Leaves both platform factories empty.
        this.primary = primary;
        this.factory = null;
        this.factory2 = null;
        this.secondary = secondary;
    }

    @Override
    public final View createView(View parent, String name, LayoutInflater inflater, AttributeSet attrs) {
        View result = null;
        if (primary != null) {
            result = primary.createView(parent, name, inflater, attrs);
        }
        if (result == null) {
            if (secondary != null) {
                result = secondary.createView(parent, name, inflater, attrs);
            }
            if (result == null) {
                if (factory2 != null) {
                    // Only Factory2 receives the parent. Both get the inflater's context.
                    result = factory2.onCreateView(parent, name, inflater.getContext(), attrs);
                }
                if (result == null && factory != null) {
                    result = factory.onCreateView(name, inflater.getContext(), attrs);
                }
            }
        }
        return result;
    }

}
