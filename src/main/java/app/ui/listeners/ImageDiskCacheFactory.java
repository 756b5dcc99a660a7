package app.ui.listeners;

import java.io.File;

public final class ImageDiskCacheFactory implements DiskCacheFactory {
    @Override
    public final DiskCache build() {
        File cacheDir = CacheDirProvider.getCacheDir("image_manager_disk_cache");
        // Null when no cache directory is available. The size is at most 50 MiB, so the int cast
        // cannot overflow.
        return cacheDir == null ? null : DiskLruCache.open(cacheDir, (int) DiskCacheUtil.calculateCacheSize(cacheDir));
    }
}
