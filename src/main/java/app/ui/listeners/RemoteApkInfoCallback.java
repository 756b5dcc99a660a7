package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.theme.RemoteApkInfo;

import java.io.IOException;

/**
 * Stores a complete RemoteApkInfo from a successful response in the cache; failures are only
 * logged.
 */
public final class RemoteApkInfoCallback implements bga
{
    final RemoteApkInfoCache cache;

    private RemoteApkInfoCallback(RemoteApkInfoCache cache)
    {
        this.cache = cache;
    }

    /**
     * The byte parameter is unused; it only selects this constructor.
     */
    public RemoteApkInfoCallback(RemoteApkInfoCache cache, byte b)
    {
        this(cache);
    }

    @Override
    public final void a(bfy call, IOException e)
    {
        if( AppConfig.debugMode )
        {
            AppLogger.logDebug("test_qq_upgrade", "onFailure: ", e);
        }
    }

    @Override
    public final void a(bfy call, bhq response)
    {
        RemoteApkInfo info = null;

        if( response != null && response.d() )
        {
            bhs body = response.h();
            if( body != null )
            {
                try
                {
                    info = new RemoteApkInfo(body.c());
                }
                catch( Exception ignored )
                {
                }
            }
        }

        // Only complete info is stored, so an empty or partial response keeps the previously
        // cached value.
        if( info != null
            && !TextUtils.isEmpty(info.fileName)
            && info.versionCode > 0
            && !TextUtils.isEmpty(info.versionName) )
        {
            if( AppConfig.debugMode )
            {
                AppLogger.logDebug("test_qq_upgrade", "load from remote: ", info);
            }

            cache.settings.putString(33554775, info.toJson());
        }
    }
}
