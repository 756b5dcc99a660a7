/*
 * Reports a failed download by posting an event with no payload to the download task's Poster.
 */
package app.ui.listeners;

final class NotifyDownloadFailureTask implements Runnable
{
    final DownloadImageTask task;

    NotifyDownloadFailureTask(DownloadImageTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        Event e = Event.obtain();
        task.callback.post(e);
    }
}
