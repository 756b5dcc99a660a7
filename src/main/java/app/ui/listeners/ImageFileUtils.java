/*
 * Static file helpers around image saving. Two methods queue a SaveImageTask or a
 * DownloadImageTask on AppContext.execute, and those tasks call the extension and directory
 * helpers here before downloading. The others take extensions and base names from paths, strip an
 * "@!bbs" suffix, append to dated log files, delete files and copy asset trees.
 */
package app.ui.listeners;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.dorsalia.elf.base.AppContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public final class ImageFileUtils
{
    public static MediaScannerConnection scanner = null;

    public static void saveImageAsync(String url, String name, String dir, AsyncResultCallback callback)
    {
        // Returns at once, and the result reaches callback later through SaveImageTask.
        AppContext.execute(new SaveImageTask(url, name, dir, callback));
    }

    public static void downloadAsync(String url, String fileName, String dir, Poster callback)
    {
        AppContext.execute(new DownloadImageTask(fileName, dir, url, callback));
    }

    /**
     * Returns the text before the last "@!bbs", or the input unchanged when that marker is absent.
     * Null or empty input gives null, and "a.jpg@!bbs1" gives "a.jpg".
     */
    public static String stripBbsSuffix(String urlOrUri)
    {
        String result = null;

        if (!TextUtils.isEmpty(urlOrUri)) {
            int index = urlOrUri.lastIndexOf("@!bbs");
            AppLogger.logDebug("test_img", "index = " + index);
            if (index != -1) {
                result = urlOrUri.substring(0, index);
            } else {
                result = urlOrUri;
            }
        }

        return result;
    }

    public static String getExtensionOrDefault(String urlOrFileName, String ext)
    {
        String result = getExtension(urlOrFileName);
        if( result == null )
        {
            result = ext;
        }

        return result;
    }

    public static String getExtension(String urlOrFileName)
    {
        String result = null;

        if( urlOrFileName != null )
        {
            int length = urlOrFileName.length();
            // Adding 1 turns "no dot" into 0, which the range check rejects. "a.png" gives index 2
            // and "png", while a trailing dot as in "file." makes index equal length and gives
            // null.
            int index = urlOrFileName.lastIndexOf(".") + 1;

            if( 0 < index && index < length )
            {
                result = urlOrFileName.substring(index);
            }
        }

        return result;
    }

    /**
     * Appends content as-is, with no separator added, to "<filename>_<today>.txt" in the channel
     * directory, creating that directory when needed. IOExceptions are printed, not thrown.
     */
    public static void appendLog(String filename, String content)
    {
        try
        {
            File fileDir = CacheDirProvider.getDirectory(AppConfig.channelName);
            if (FileUtils.ensureDirectory(fileDir))
            {
                String name = filename + "_" + TimeUtils.today() + ".txt";
                File file = new File(fileDir, name);
                BufferedWriter out = new BufferedWriter(new FileWriter(file, true));//true,追加写入
                try
                {
                    out.write(content);
                    out.flush();
                }
                finally
                {
                    out.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static File getDir(String dirPath)
    {
        return CacheDirProvider.getDirectory(dirPath);
    }



    /**
     * Renames the file to its parent path plus the current time in milliseconds, then deletes that
     * new path. The return value is the result of that delete.
     */
    public static boolean deleteFile(File file)
    {
        boolean result = false;

        if( file != null )
        {
            String delete = file.getParent() + File.separator + System.currentTimeMillis();
            File dir = new File(delete);
            file.renameTo(dir);
            result = dir.delete();
        }

        return result;
    }

    public static boolean deleteFileByPath(String path)
    {
        if (!TextUtils.isEmpty(path))
        {
            File file = new File(path);
            // Deletes only when FileUtils.isFile accepts the path; otherwise, or for an empty
            // path, the method returns false.
            if (FileUtils.isFile(file))
            {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * 复制assets里面文件到路径
     */
    public static boolean copyAssets(Context context, String assetName, String targetPath)
    {
        boolean result = false;
        try {
            String[] files = context.getAssets().list(assetName);
            // An empty listing means assetName is treated as a single file and streamed in 1 KB
            // chunks. A non-empty listing means a directory, whose children are copied recursively
            // under targetPath.
            if (files.length <= 0) {
                InputStream is = context.getAssets().open(assetName);
                try {
                    FileOutputStream fos = new FileOutputStream(new File(targetPath));
                    try {
                        int byteCount = 0;
                        byte[] buffer = new byte[1024];
                        while ((byteCount = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, byteCount);
                        }
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            } else {
                File file = new File(targetPath);
                file.mkdirs();
                for (String fileName : files) {
                    // The child's result is not checked, and the child catches its own exceptions,
                    // so this call still returns true.
                    copyAssets(context, assetName + "/" + fileName, targetPath + "/" + fileName);
                    //递归调用，继续拷贝
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns the part between the last "/" and the last ".", or up to the end when no dot follows
     * the slash. "img/photo.v1.png" gives "photo.v1", "a.b/c" gives "c", and a name with no "/"
     * gives null.
     */
    public static String getFileBaseName(String imageName)
    {
        String fileName = null;
        int lastSeparator = imageName.lastIndexOf("/");
        int lastPoint = imageName.lastIndexOf(".");
        if (lastPoint <= lastSeparator) {
            lastPoint = imageName.length();
        }
        if (lastSeparator != -1) {
            fileName = imageName.substring(lastSeparator + 1, lastPoint);
        }
        return fileName;
    }

}
