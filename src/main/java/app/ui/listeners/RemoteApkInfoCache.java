/*
 * Lazily created singleton that reads a RemoteApkInfo stored as JSON in an int-keyed settings
 * store. RemoteApkInfoCallback writes to the same key.
 */
package app.ui.listeners;

import static android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;

import android.annotation.TargetApi;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorsalia.elf.theme.RemoteApkInfo;

@TargetApi(ICE_CREAM_SANDWICH)
public final class RemoteApkInfoCache
{
    private static RemoteApkInfoCache instance;

    final TypedAccess settings;

    private RemoteApkInfoCache()
    {
        settings = IntCache.get(33554784);
    }

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RemoteApkInfoCache getInstance()
    {
        if( instance == null )
        {
            instance = new RemoteApkInfoCache();
        }

        return instance;
    }

    @NonNull
    public final RemoteApkInfo getRemoteApkInfoOrDefault()
    {
        RemoteApkInfo info = loadRemoteApkInfo();
        // Never returns null; RemoteApkInfo.DEFAULT stands in when nothing usable is stored.
        return info == null ? RemoteApkInfo.DEFAULT : info;
    }

    @Nullable
    public final RemoteApkInfo loadRemoteApkInfo()
    {
        // Missing JSON gives null, and JSON that the RemoteApkInfo constructor rejects is treated
        // as absent too.
        String json = settings.getString(33554775, null);
        RemoteApkInfo info = null;
        if( json != null )
        {
            try
            {
                info = new RemoteApkInfo(json);
            }
            catch( Exception ignored )
            {
            }
        }

        if( AppConfig.debugMode )
        {
            AppLogger.logDebug("test_qq_upgrade", "getRemoteApkInfoFromConfig: ", info);
        }

        return info;
    }
}
