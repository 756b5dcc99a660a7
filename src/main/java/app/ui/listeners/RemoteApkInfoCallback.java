/*
 * OkHttp callback that turns a successful response body into a RemoteApkInfo. When that info
 * passes validation, its JSON is saved in the RemoteApkInfoCache settings store under the key that
 * loadRemoteApkInfo reads.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.dorsalia.elf.theme.RemoteApkInfo;

import com.dorsalia.instrument.bean.Bean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stores a complete RemoteApkInfo from a successful response in the cache, stamped with the
 * time of the fetch; failures are only logged.
 */
public final class RemoteApkInfoCallback implements Callback
{
    final RemoteApkInfoCache cache;

    private RemoteApkInfoCallback(RemoteApkInfoCache cache)
    {
        this.cache = cache;
    }

    /**
     * The byte argument is ignored, so both constructors only keep the cache.
     */
    public RemoteApkInfoCallback(RemoteApkInfoCache cache, byte b)
    {
        this(cache);
    }

    @Override
    public final void onFailure(Call call, IOException e)
    {
        if( AppConfig.debugMode )
        {
            AppLogger.logDebug("test_qq_upgrade", "onFailure: ", e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response)
    {
        RemoteApkInfo info = null;

        // body.string() reads and closes the body, while unsuccessful responses are closed in the
        // branch below.
        if( response != null && response.isSuccessful() )
        {
            ResponseBody body = response.body();
            if( body != null )
            {
                try
                {
                    // Read through ApkUpdateInfo, so the info carries the time it was fetched.
                    info = new RemoteApkInfo(Bean.fromJson(body.string(), ApkUpdateInfo.class));
                }
                catch( Exception ignored )
                {
                }
            }
        }
        else if( response != null )
        {
            response.close();
        }

        // Only info with a file name, a positive versionCode and a version name is stored. A parse
        // failure leaves info null, so the previously cached value is kept.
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
