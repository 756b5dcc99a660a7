/*
 * Thin front end over one ResourceManifest. addDrawable registers files as drawables, and
 * isQqSignatureValid compares a package signature from ColorUtils against a fixed string.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.io.File;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ResourceManager
{
    public final ResourceManifest manifest;

    public ResourceManager()
    {
        manifest = new ResourceManifest();
    }

    public final void addDrawable(String name, File file)
    {
        manifest.addEntry(ResourceType.DRAWABLE, name, file);
    }

    public static boolean isQqSignatureValid(Context context)
    {
        return "co6ua0h9xhvrj9ftsrbza7cxl04nfx4".equals(ColorUtils.getPackageSignature(context, "com.tencent.mobileqq"));
    }
}
