package com.dorsalia.elf.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.elf.R;

/**
 * Started by CountdownService on API 19 and later: it takes the foreground notification id that
 * CountdownService uses on older systems and gives it up at once, so the ticking service keeps
 * running without a notification on screen.
 */
public class FakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(R.id.time_textView, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
