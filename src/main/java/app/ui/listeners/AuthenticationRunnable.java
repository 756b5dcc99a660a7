/*
 * Polls the activity once a second: while AuthenticationActivity.isRun reports true, it posts an
 * Event with a fixed code to the activity's helper, sleeps, then calls getmTime. Only the run flag
 * ends the loop.
 */
package app.ui.listeners;

import com.dorsalia.elf.activity.AuthenticationActivity;

public final class AuthenticationRunnable implements Runnable {
    public AuthenticationRunnable(AuthenticationActivity activity) { this.activity = activity; }
    final AuthenticationActivity activity;
    @Override public final void run() {
        while (AuthenticationActivity.isRun(activity)) {
            Event event = Event.obtain(33554581);
            AuthenticationActivity.getmHelper(activity).post(event);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AuthenticationActivity.getmTime(activity);
        }
    }
}
