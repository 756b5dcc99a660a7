/*
 * Packs the resource manager's manifest into a shared "qq_skin.spk" file and posts the outcome.
 * flag1 tells whether a content URI was obtained, and obj2 holds that URI or null; a URI is
 * requested only when writeManifest succeeds.
 */
package app.ui.listeners;

import android.net.Uri;

import com.dorsalia.elf.provider.ShareFileProvider;

import java.io.File;

public final class QqSkinShareTask implements Runnable
{
    private final Poster callback;
    private final ResourceManager resMgr;

    public QqSkinShareTask(Poster callback, ResourceManager resMgr)
    {
        this.callback = callback;
        this.resMgr = resMgr;
    }

    @Override
    public final void run()
    {
        File file = ShareFileProvider.getShareFile("qq_skin" + ".spk");
        Uri uri = null;
        if (file != null) {
            if (resMgr.manifest.writeManifest(file)) {
                uri = ShareFileProvider.getUriForFile(file);
            }
        }
        Event e = Event.obtain(33554513);
        e.flag1 = uri != null;
        e.obj2 = uri;
        callback.post(e);
    }
}
