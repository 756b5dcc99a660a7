package com.dorsalia.elf.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import app.ui.listeners.AppLogger;
import app.ui.listeners.ResourceManager;

/**
 * 接收 packageAdd
 * 判断安装的apk
 */
public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packname = intent.getDataString().substring(8);
            AppLogger.logDebug("test_qq_beautify","packname = "+packname);
            if(packname.equals("com.tencent.mobileqq")){
                if(ResourceManager.isQqSignatureValid(context)){
                    MobclickAgent.onEvent(context,"install_beautify_qq_finish");
                    AppLogger.logDebug("test_qq_beautify","install_beautify_qq_finish");
                }else{
                    AppLogger.logDebug("test_qq_beautify","监听美化版QQ安装 error  ");
                }
            }

        }
    }
}
