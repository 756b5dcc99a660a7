/*
 * Lists the keys of a store, where KAT is the array type returned; the @NonNull annotation marks
 * that keys must not return null.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;

public interface KeysProvider<KAT> {
    @NonNull
    KAT keys();
}
