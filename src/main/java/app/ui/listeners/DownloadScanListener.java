/*
 * Bridges a finished media scan back to the download task by posting a NotifyDownloadPathTask,
 * which carries the scanned path, through AppContext.post.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dorsalia.elf.base.AppContext;

final class DownloadScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final DownloadImageTask task;

    DownloadScanListener(DownloadImageTask task)
    {
        this.task = task;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri)
    {
        AppContext.post(new NotifyDownloadPathTask(this, path));
    }
}
