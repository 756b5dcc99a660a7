/*
 * Mutable pair of an index and a Resources; the byte constructor argument is ignored.
 */
package app.ui.listeners;

import android.content.res.Resources;

final class ResourceInfo {
    public int index;
    public Resources resources;

    private ResourceInfo() {
    }

    ResourceInfo(byte unused) {
        this();
    }
}
