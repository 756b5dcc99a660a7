/*
 * Reports a scanned download by posting an event whose obj1 is the scanned path to the Poster of
 * the task behind the listener.
 */
package app.ui.listeners;

final class NotifyDownloadPathTask implements Runnable
{

    final String path;

    final DownloadScanListener listener;
     NotifyDownloadPathTask(DownloadScanListener listener, String path)
     {
        this.listener = listener;
         this.path = path;
    }

    @Override
    public final void run()
    {
        Event e = Event.obtain();
        e.obj1 = this.path;
        listener.task.callback.post(e);
    }
}
