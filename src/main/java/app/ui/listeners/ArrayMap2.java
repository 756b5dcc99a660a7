package app.ui.listeners;

import android.support.v4.util.ArrayMap;

/**
 * The support library's ArrayMap under the name the JSON binder uses.
 */
public class ArrayMap2<K, V> extends ArrayMap<K, V> {
}
