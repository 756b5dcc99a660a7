/*
 * Starts the analytics agent with the app key and short name from AppConfig, and in debug builds
 * turns on its debug output and logs device info. It then hands the application to CrashLogger and
 * installs CrashHandler as the process-wide handler for uncaught exceptions.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

/**
 *　友盟分析工具，崩塌事件等　
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class AnalyticsInitializer {

    /**
     * Action of the intent that CrashHandler sends after a crash, scoped by the package name.
     */
    public static final String CRASH_ACTION = AppConfig.packageName + ".action.CRASH";

    /**
     * Method init友盟以及崩塌事件
     */
    public static boolean init(Application application) {
        // A null application returns false before the agent or the crash handler is set up.
        if (application == null) return false;
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(application,
                AppConfig.umengAppKey, AppConfig.appShortName,
                MobclickAgent.EScenarioType.E_UM_NORMAL,
                true));

        if (AppConfig.debugMode) {
            MobclickAgent.setDebugMode(true);
        }

        if (AppConfig.debugMode) {
            AppLogger.logDebug("test_umeng", "DeviceInfo: ", DeviceInfo.getDeviceInfo(application));
        }

        CrashLogger.setApplication(application);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application));

        return true;
    }
}
