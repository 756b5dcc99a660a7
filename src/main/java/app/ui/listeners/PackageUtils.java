/*
 * Looks up installed packages by exact name. Each method walks the full list from
 * PackageManager.getInstalledPackages and stops at the first match.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;

public final class PackageUtils
{
    /**
     * Returns the matching package's versionCode, or 0 when the package is absent, the context is
     * null or the name is empty.
     */
    public static int getVersionCode(Context context, String packageName)
    {
        int versionCode = 0;

        if( context != null && !TextUtils.isEmpty(packageName) )
        {
            List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(0);
            for( PackageInfo pinfo : pinfos )
            {
                if( pinfo.packageName.equals(packageName) )
                {
                    versionCode = pinfo.versionCode;
                    break;
                }
            }
        }

        return versionCode;
    }

    /**
     * flags is passed through to getInstalledPackages. Returns false for a null context, an empty
     * name or no match.
     */
    public static boolean isPackageInstalled(Context context, String packageName, int flags)
    {
        boolean result = false;

        if( context != null && !TextUtils.isEmpty(packageName) )
        {
            List<PackageInfo> pinfos = context.getPackageManager().getInstalledPackages(flags);
            for( PackageInfo pinfo : pinfos )
            {
                if( pinfo.packageName.equals(packageName) )
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
