/*
 * Reports a finished save by passing the listener's bundle, which holds "data_file_path", to the
 * save task's callback when one is set.
 */
package app.ui.listeners;

final class NotifySaveResultTask implements Runnable
{
    final ScanCompletedListener listener;

    NotifySaveResultTask(ScanCompletedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        if( listener.task.callback != null )
        {
            listener.task.callback.onResult(listener.bundle);
        }
    }
}
