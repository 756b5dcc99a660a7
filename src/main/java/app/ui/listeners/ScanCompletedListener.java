/*
 * Carries a save task and its bundle to the scanner callback. When the scan finishes it ignores
 * path and uri and posts a NotifySaveResultTask, which reads both fields.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import com.dorsalia.elf.base.AppContext;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{
    final SaveImageTask task;
    final Bundle bundle;

    ScanCompletedListener(SaveImageTask task, Bundle bundle)
    {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri)
    {       
        AppContext.post(new NotifySaveResultTask(this));
    }
}
