/*
 * Holds the inputs for one image task; createTask copies them into a new ImageDownloadTask, so
 * changes made afterwards do not reach that task.
 */
package app.ui.listeners;

import android.content.Context;

public final class ImageDownloadParams {
    public int msgType = 0x200004b;

    public String saveDir;
    public String url;
    public Poster listener;
    String cacheKey;

    public final Runnable createTask(Context context) {
        return new ImageDownloadTask(this, context);
    }
}
