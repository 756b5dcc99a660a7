package com.dorsalia.elf.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.File;

import app.ui.listeners.ApkInstaller;
import app.ui.listeners.IntCache;
import app.ui.listeners.TypedAccess;

public class DownloadReceiver extends BroadcastReceiver{
    // Read when a broadcast arrives (Android makes a receiver per broadcast), not when the
    // receiver is built: the settings store exists only once the app has started.
    private TypedAccess settings;
    private long downloadId;
    private DownloadManager downloadManager;

    @RequiresApi(api=Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onReceive(Context context, Intent intent)
    {
        settings = IntCache.get(33554779);
        downloadId = settings.getLong(33554735);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
        if (this.downloadId==downloadId)
        {
            //检查状态
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(this.downloadId);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst())
            {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL==status)
                {
                    String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    ApkInstaller.install(new File(filename), context);
                }
            }
        }
    }
}
