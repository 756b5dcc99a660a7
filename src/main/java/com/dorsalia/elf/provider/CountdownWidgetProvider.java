/*
 * A home-screen widget provider that starts CountdownService on each update broadcast and stops it
 * in onDisabled, which the platform calls when the last widget of this provider is removed.
 */
package com.dorsalia.elf.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;

import com.dorsalia.elf.service.CountdownService;

/**
 * 倒计时小部件提供者
 */

@RequiresApi(api = 3)
public class CountdownWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // startService is called on every update; the service is named explicitly, so no intent
        // filter is involved.
        context.startService(new Intent(context, CountdownService.class));

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        context.stopService(new Intent(context, CountdownService.class));
    }

}
