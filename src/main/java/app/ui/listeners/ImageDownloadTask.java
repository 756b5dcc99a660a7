/*
 * Places an image named after the last path segment of url, either in saveDir or in the cache
 * directory "images". An existing file is kept; otherwise ImageFileUtils.copyAssets is asked to
 * fill it. An event of type msgType carrying the path and a success flag is then posted to the
 * listener.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class ImageDownloadTask implements Runnable {
    private Poster listener = null;
    private Context context = null;
    private String url;
    private String saveDir;
    private String cacheKey;
    private int msgType;

    public ImageDownloadTask(ImageDownloadParams params, Context context) {
        this.context = context;
        this.listener = params.listener;
        this.url = params.url;
        this.saveDir = params.saveDir;
        this.cacheKey = params.cacheKey;
        this.msgType = params.msgType;
    }

    @Override
    public final void run() {
        // 指定保存目录
        final File dir = saveDir != null ? new File(saveDir)
                : CacheDirProvider.getDirectory("images");

        // 获取可写的图片文件
        File imageFile = null;

        if (FileUtils.isWritableDir(dir)) {
            // The name is everything after the last slash. A url ending in "/" gives an empty
            // name, so the task reports failure with a null path, and a url with no slash uses the
            // whole string.
            int lastSlash = url.lastIndexOf("/");
            String fileName = url.substring(lastSlash + 1);

            if (!TextUtils.isEmpty(fileName)) {
                imageFile = new File(dir, fileName);
            }
        }

        if (imageFile == null) {
            notifyResult(null, false);
        } else {
            // A file that already exists counts as success without copying; otherwise the result
            // of copyAssets decides success.
            boolean ok = FileUtils.exists(imageFile)
                    || ImageFileUtils.copyAssets(context, url, imageFile.getPath());

            notifyResult(imageFile.getPath(), ok);
        }
    }

    private void notifyResult(String path, boolean ok) {
        Event event = Event.obtain(msgType);
        event.obj1 = path;
        event.flag1 = ok;
        // When there is no listener, the event is built but never posted.
        if (listener != null) {
            listener.post(event);
        }
    }
}
