/*
 * Downloads an image URL into a directory as name plus an extension taken from the URL, then
 * reports through an AsyncResultCallback. On success the absolute path goes into a Bundle under
 * "data_file_path" and the file is sent to the media scanner, whose ScanCompletedListener later
 * delivers that bundle. On failure NotifyFailureTask delivers the still-empty bundle.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.dorsalia.elf.base.AppContext;

import java.io.File;

final class SaveImageTask implements Runnable
{
    final String url;
    final String name;
    final String dir;
    final AsyncResultCallback callback;

    SaveImageTask(String url, String name, String dir, AsyncResultCallback callback)
    {
        this.url = url;
        this.name = name;
        this.dir = dir;
        this.callback = callback;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public final void run()
    {
        boolean success = false;
        // The "@!bbs" suffix is cut before the extension is read, so "b.JPG@!bbs1" gives "JPG"
        // and, for name "Cat", the file "cat.jpg". A URL with no extension, or a null url, gives
        // "png".
        String ext = ImageFileUtils.getExtensionOrDefault(ImageFileUtils.stripBbsSuffix(this.url), "png");
        String fileName = this.name + "." + ext;
        // The file name is lowercased; ext is compared in lowercase so "PNG" maps to image/png.
        fileName = fileName.toLowerCase();
        String mimeType = null;
        switch( ext.toLowerCase() )
        {
            case "png":
            {
                mimeType = "image/png";
                break;
            }
            case "jpg":
            case "jpeg":
            {
                mimeType = "image/jpeg";
                break;
            }
            case "gif":
            {
                mimeType = "image/gif";
                break;
            }
            // Any extension not matched above is still scanned as image/jpeg.
            default:
            {
                mimeType = "image/jpeg";
                break;
            }
        }

        File dirFile = ImageFileUtils.getDir(this.dir);
        Bundle bundle = new Bundle();
        File newFile = null;
        if( dirFile != null )
        {
            newFile = new File(dirFile, fileName);
            AppLogger.logDebug("test_img", "newFile = " + newFile.toString());
            success = HttpHelper.downloadFile(this.url, newFile);
        }

        // success is set only inside the dirFile branch, so newFile is non-null here.
        if( success )
        {
            bundle.putString("data_file_path", newFile.getAbsolutePath());
            MediaScanUtils.scanFile(AppContext.getInstance(), newFile.getAbsolutePath(), mimeType, new ScanCompletedListener(this, bundle));
        }
        else
        {
            AppContext.post(new NotifyFailureTask(this, bundle));
        }
    }
}
