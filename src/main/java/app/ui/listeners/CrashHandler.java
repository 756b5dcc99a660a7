/*
 * Default handler for uncaught exceptions. It writes a crash log and launches the crash-action
 * screen in this package, passing the log path and the process id as extras. It then reports the
 * exception to the analytics agent and finishes every tracked activity.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

@TargetApi(Build.VERSION_CODES.DONUT)
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Application application;

    CrashHandler(Application application) {
        this.application = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (AppConfig.debugMode) {
            LogUtil.logError(AppConfig.loggerTag, ex);
        }
        File crashFile = CrashLogger.writeCrashLog(thread, ex);
        Intent intent = new Intent(AnalyticsInitializer.CRASH_ACTION);
        // NEW_TASK is required because the intent is started from an Application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setPackage(AppConfig.packageName);
        intent.addCategory("android.intent.category.DEFAULT");
        // The path extra is left out when the log could not be written.
        if (crashFile != null) {
            intent.putExtra(KeyTable.getKeyName(0x2000164), crashFile.getAbsolutePath());
        }
        intent.putExtra(KeyTable.getKeyName(0x2000163), Process.myPid());
        ActivityNavigator.start(application, intent);
        MobclickAgent.getAgent().a(ex);
        ActivityStack.finishAll();
    }
}
