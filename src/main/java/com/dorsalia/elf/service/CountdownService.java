package com.dorsalia.elf.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.widget.RemoteViews;

import com.dorsalia.elf.R;
import com.dorsalia.elf.activity.ConfigurationActivity;
import com.dorsalia.elf.provider.CountdownWidgetProvider;

import app.ui.listeners.CountdownTickTask;
import app.ui.listeners.IntCache;
import app.ui.listeners.TimeUtils;
import app.ui.listeners.TypedAccess;

public class CountdownService extends Service
{
    private RemoteViews remoteViews;
    private ComponentName widgetName;
    private TypedAccess settings;
    private Context context;
    private int textColor = 0;
    private long targetTime;
    private String name = "Aquarius";
    private HandlerThread handlerThread;
    private Handler handler;

    public CountdownService()
    {

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            Intent fakeService = new Intent(this, FakeService.class);
            startService(fakeService);
        } else
        {
            startForeground(R.id.time_textView, new Notification());
        }
        settings = IntCache.get(33554779);
        name = settings.getString(33554732, "");
        targetTime = settings.getLong(33554731);
        textColor = settings.getInt(33554733, Color.BLACK);

        if (handlerThread == null)
        {
            handlerThread = new HandlerThread(name);
            handlerThread.start();
        }
        if (handler == null)
        {
            handler = new Handler(handlerThread.getLooper());
            handler.post(new CountdownTickTask(CountdownService.this));
        }


        return Service.START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = getApplicationContext();

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // 5分钟后（按elapsedRealtime计时）再次启动本服务
        int triggerAtTime = 5 * 60 * 1000;
        long triggerTime = SystemClock.elapsedRealtime() + triggerAtTime;

        PendingIntent i = createAlarmIntent();
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, i);
    }

    private PendingIntent createAlarmIntent()
    {
        Intent i = new Intent(context, CountdownService.class);
        return PendingIntent.getService(context, 0x75BCD15, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void updateWidget(CountdownService service)
    {
        service.remoteViews = new RemoteViews(service.context.getPackageName(), R.layout.countdown_widget);
        if (service.targetTime != 0)
        {

            String clock;
            clock = TimeUtils.formatDuration(service.targetTime);
            service.remoteViews.setTextViewText(R.id.countdown_textView, clock);
        } else
        {
            service.remoteViews.setTextViewText(R.id.countdown_textView, service.getResources().getString((R.string.countdownContent_default_desktop)));
        }

        service.remoteViews.setTextViewText(R.id.name_textView, service.name);
        service.remoteViews.setTextColor(R.id.countdown_textView, service.textColor);
        service.remoteViews.setTextColor(R.id.name_textView, service.textColor);

        Intent countdownSettingIntent = new Intent(service.context, ConfigurationActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(service.context, 0, countdownSettingIntent, 0);
        service.remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent);

        // 获取AppWidgetManager实例
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(service.context);
        //倒计时小部件的组件名
        service.widgetName = new ComponentName(service.context, CountdownWidgetProvider.class);
        //通过AppWidgetManager更新小部件
        widgetManager.updateAppWidget(service.widgetName, service.remoteViews);
    }

    public static Handler getHandler(CountdownService service)
    {
        return service.handler;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        manager.cancel(createAlarmIntent());
        if (handlerThread != null)
        {
            handlerThread.quit();
        }
    }
}
