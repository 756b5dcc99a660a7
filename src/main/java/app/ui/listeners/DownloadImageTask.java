/*
 * Downloads a URL into a named file under a directory and reports the outcome through a Poster. On
 * success the file goes to the media scanner, whose DownloadScanListener later posts the scanned
 * path. On failure a NotifyDownloadFailureTask is handed to AppContext.post.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dorsalia.elf.base.AppContext;

import java.io.File;

final class DownloadImageTask implements Runnable
{
    final String fileName;
    final String dir;
    final String url;
    final Poster callback;

    DownloadImageTask(String fileName, String dir, String url, Poster callback)
    {
        this.fileName = fileName;
        this.dir = dir;
        this.url = url;
        this.callback = callback;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public final void run()
    {
        boolean success = false;
        // The extension comes from the given file name and is "png" when it has none: "Photo.JPG"
        // yields "JPG", maps to image/jpeg, and is saved as "photo.jpg".
        String ext = ImageFileUtils.getExtensionOrDefault(this.fileName, "png");
        String fileName = this.fileName;
        // fileName must be non-null, because it is lowercased here.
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
            success = HttpHelper.downloadFile(this.url, newFile);
            Log.i("FFF","下载文件："+newFile.getPath());
        }

        // success is set only inside the dirFile branch, so newFile is non-null whenever success
        // is true.
        if( success )
        {
            MediaScanUtils.scanFile(AppContext.getInstance(), newFile.getAbsolutePath(), mimeType, new DownloadScanListener(this));
        }
        else
        {
            AppContext.post(new NotifyDownloadFailureTask(this));
        }
    }
}
