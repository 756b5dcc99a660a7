/*
 * Reports a failed save by passing the bundle, which is still empty on that path, to the save
 * task's callback; a null callback is skipped.
 */
package app.ui.listeners;

import android.os.Bundle;

final class NotifyFailureTask implements Runnable
{
    final SaveImageTask task;
    final Bundle bundle;

    NotifyFailureTask(SaveImageTask task, Bundle bundle)
    {
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public final void run()
    {
        if( task.callback != null )
        {
            task.callback.onResult(bundle);
        }
    }
}
